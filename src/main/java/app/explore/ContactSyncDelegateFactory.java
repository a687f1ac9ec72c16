package app.explore;

import com.garmin.explore.deviceinteraction.contact.IncomingContactSyncProtobufDelegate;

import jg.a_2;
import kf.e_2;
import kf.h_2;

public final class ContactSyncDelegateFactory implements e_2<SmartResponseHandler> {
  public final a_2<IncomingContactSyncProtobufDelegate> incomingContactSyncProtobufDelegateProvider;

  public ContactSyncDelegateFactory(
      a_2<IncomingContactSyncProtobufDelegate> incomingContactSyncProtobufDelegateProvider) {
    this.incomingContactSyncProtobufDelegateProvider = incomingContactSyncProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Fetches the delegate from the field on every call, then wraps it through newInstance.
    return newInstance(incomingContactSyncProtobufDelegateProvider.get());
  }

  public static ContactSyncDelegateFactory create(
      a_2<IncomingContactSyncProtobufDelegate> incomingContactSyncProtobufDelegateProvider) {
    // Same as the constructor and adds no other logic.
    return new ContactSyncDelegateFactory(incomingContactSyncProtobufDelegateProvider);
  }

  public static SmartResponseHandler newInstance(
      IncomingContactSyncProtobufDelegate incomingContactSyncProtobufDelegate) {
    // Wraps through ProtobufDelegates.forContactSync. The cast throws ClassCastException if the
    // result is not a SmartResponseHandler.
    return (SmartResponseHandler) h_2.f(ProtobufDelegates.forContactSync(incomingContactSyncProtobufDelegate));
  }
}
