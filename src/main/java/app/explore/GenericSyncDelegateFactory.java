package app.explore;

import com.garmin.explore.deviceinteraction.genericsync.IncomingGenericSyncProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class GenericSyncDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingGenericSyncProtobufDelegate> incomingGenericSyncProtobufDelegateProvider;

  public GenericSyncDelegateFactory(
      a_2<IncomingGenericSyncProtobufDelegate> incomingGenericSyncProtobufDelegateProvider) {
    this.incomingGenericSyncProtobufDelegateProvider = incomingGenericSyncProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingGenericSyncProtobufDelegateProvider.get());
  }

  public static GenericSyncDelegateFactory create(
      a_2<IncomingGenericSyncProtobufDelegate> incomingGenericSyncProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new GenericSyncDelegateFactory(incomingGenericSyncProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingGenericSyncProtobufDelegate incomingGenericSyncProtobufDelegate) {
    // Wraps through ProtobufDelegates.forGenericSync. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forGenericSync(incomingGenericSyncProtobufDelegate));
  }
}
