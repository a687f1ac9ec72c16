package app.explore;

import com.garmin.explore.deviceinteraction.weather.IncomingInReachWeatherProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class InReachWeatherDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingInReachWeatherProtobufDelegate> incomingInReachWeatherProtobufDelegateProvider;

  public InReachWeatherDelegateFactory(
      a_2<IncomingInReachWeatherProtobufDelegate> incomingInReachWeatherProtobufDelegateProvider) {
    this.incomingInReachWeatherProtobufDelegateProvider = incomingInReachWeatherProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingInReachWeatherProtobufDelegateProvider.get());
  }

  public static InReachWeatherDelegateFactory create(
      a_2<IncomingInReachWeatherProtobufDelegate> incomingInReachWeatherProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new InReachWeatherDelegateFactory(incomingInReachWeatherProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingInReachWeatherProtobufDelegate incomingInReachWeatherProtobufDelegate) {
    // Wraps through ProtobufDelegates.forInReachWeather. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forInReachWeather(incomingInReachWeatherProtobufDelegate));
  }
}
