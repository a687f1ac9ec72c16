/*
 * Dagger factory producing a SmartResponseHandler for inReach tracking. Construction only records
 * the provider; get() fetches an IncomingInReachTrackingProtobufDelegate from it and newInstance
 * wraps that delegate.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.livetrack.IncomingInReachTrackingProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InReachTrackingDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingInReachTrackingProtobufDelegate> incomingInReachTrackingProtobufDelegateProvider;

  public InReachTrackingDelegateFactory(
      Provider<IncomingInReachTrackingProtobufDelegate> incomingInReachTrackingProtobufDelegateProvider) {
    this.incomingInReachTrackingProtobufDelegateProvider = incomingInReachTrackingProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Nothing is cached between calls; each invocation resolves the delegate through the provider
    // and builds a new handler.
    return newInstance(incomingInReachTrackingProtobufDelegateProvider.get());
  }

  public static InReachTrackingDelegateFactory create(
      Provider<IncomingInReachTrackingProtobufDelegate> incomingInReachTrackingProtobufDelegateProvider) {
    return new InReachTrackingDelegateFactory(incomingInReachTrackingProtobufDelegateProvider);
  }

  /**
   * Static so it can run without a provider; a null from the wrapper triggers a
   * NullPointerException through checkNotNullFromProvides.
   */
  public static SmartResponseHandler newInstance(
      IncomingInReachTrackingProtobufDelegate incomingInReachTrackingProtobufDelegate) {
    // Wraps through ProtobufDelegates.forInReachTracking.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forInReachTracking(incomingInReachTrackingProtobufDelegate));
  }
}
