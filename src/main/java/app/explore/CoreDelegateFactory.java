package app.explore;

import com.garmin.explore.deviceinteraction.core.IncomingCoreProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class CoreDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingCoreProtobufDelegate> incomingCoreProtobufDelegateProvider;

  public CoreDelegateFactory(
      a_2<IncomingCoreProtobufDelegate> incomingCoreProtobufDelegateProvider) {
    this.incomingCoreProtobufDelegateProvider = incomingCoreProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate on every call, then wraps it through newInstance.
    return newInstance(incomingCoreProtobufDelegateProvider.get());
  }

  public static CoreDelegateFactory create(
      a_2<IncomingCoreProtobufDelegate> incomingCoreProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new CoreDelegateFactory(incomingCoreProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingCoreProtobufDelegate incomingCoreProtobufDelegate) {
    // Wraps through ProtobufDelegates.forCore. The cast throws ClassCastException if the result is
    // not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forCore(incomingCoreProtobufDelegate));
  }
}
