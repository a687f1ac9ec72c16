package app.explore;

import com.garmin.explore.deviceinteraction.messages.IncomingInReachMessagingProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class InReachMessagingDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingInReachMessagingProtobufDelegate> incomingInReachMessagingProtobufDelegateProvider;

  public InReachMessagingDelegateFactory(
      a_2<IncomingInReachMessagingProtobufDelegate> incomingInReachMessagingProtobufDelegateProvider) {
    this.incomingInReachMessagingProtobufDelegateProvider = incomingInReachMessagingProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingInReachMessagingProtobufDelegateProvider.get());
  }

  public static InReachMessagingDelegateFactory create(
      a_2<IncomingInReachMessagingProtobufDelegate> incomingInReachMessagingProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new InReachMessagingDelegateFactory(incomingInReachMessagingProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingInReachMessagingProtobufDelegate incomingInReachMessagingProtobufDelegate) {
    // Wraps through ProtobufDelegates.forInReachMessaging. The cast throws ClassCastException if
    // the result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forInReachMessaging(incomingInReachMessagingProtobufDelegate));
  }
}
