/*
 * Dagger factory that wraps an IncomingInReachWeatherProtobufDelegate as a SmartResponseHandler.
 * get() resolves the delegate from the stored provider, then newInstance performs the wrapping and
 * guards against null.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.weather.IncomingInReachWeatherProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InReachWeatherDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingInReachWeatherProtobufDelegate> incomingInReachWeatherProtobufDelegateProvider;

  public InReachWeatherDelegateFactory(
      Provider<IncomingInReachWeatherProtobufDelegate> incomingInReachWeatherProtobufDelegateProvider) {
    this.incomingInReachWeatherProtobufDelegateProvider = incomingInReachWeatherProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Called per injection; the provider is consulted again each time, so the factory itself holds
    // no delegate.
    return newInstance(incomingInReachWeatherProtobufDelegateProvider.get());
  }

  public static InReachWeatherDelegateFactory create(
      Provider<IncomingInReachWeatherProtobufDelegate> incomingInReachWeatherProtobufDelegateProvider) {
    return new InReachWeatherDelegateFactory(incomingInReachWeatherProtobufDelegateProvider);
  }

  /**
   * checkNotNullFromProvides rethrows a null wrapper result as a NullPointerException, keeping the
   * returned handler non-null.
   */
  public static SmartResponseHandler newInstance(
      IncomingInReachWeatherProtobufDelegate incomingInReachWeatherProtobufDelegate) {
    // Wraps through ProtobufDelegates.forInReachWeather.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forInReachWeather(incomingInReachWeatherProtobufDelegate));
  }
}
