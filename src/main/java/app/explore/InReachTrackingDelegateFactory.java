package app.explore;

import com.garmin.explore.deviceinteraction.livetrack.IncomingInReachTrackingProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class InReachTrackingDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingInReachTrackingProtobufDelegate> incomingInReachTrackingProtobufDelegateProvider;

  public InReachTrackingDelegateFactory(
      a_2<IncomingInReachTrackingProtobufDelegate> incomingInReachTrackingProtobufDelegateProvider) {
    this.incomingInReachTrackingProtobufDelegateProvider = incomingInReachTrackingProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingInReachTrackingProtobufDelegateProvider.get());
  }

  public static InReachTrackingDelegateFactory create(
      a_2<IncomingInReachTrackingProtobufDelegate> incomingInReachTrackingProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new InReachTrackingDelegateFactory(incomingInReachTrackingProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingInReachTrackingProtobufDelegate incomingInReachTrackingProtobufDelegate) {
    // Wraps through ProtobufDelegates.forInReachTracking. The cast throws ClassCastException if
    // the result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forInReachTracking(incomingInReachTrackingProtobufDelegate));
  }
}
