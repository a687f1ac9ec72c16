/*
 * Dagger factory that turns an IncomingContactSyncProtobufDelegate into a SmartResponseHandler.
 * create or the constructor only store the provider, and get() pulls a delegate from it and hands
 * it to newInstance for wrapping.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.contact.IncomingContactSyncProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactSyncDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingContactSyncProtobufDelegate> incomingContactSyncProtobufDelegateProvider;

  public ContactSyncDelegateFactory(
      Provider<IncomingContactSyncProtobufDelegate> incomingContactSyncProtobufDelegateProvider) {
    this.incomingContactSyncProtobufDelegateProvider = incomingContactSyncProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // No handler is built until this runs; every call requests a delegate anew from the provider.
    return newInstance(incomingContactSyncProtobufDelegateProvider.get());
  }

  public static ContactSyncDelegateFactory create(
      Provider<IncomingContactSyncProtobufDelegate> incomingContactSyncProtobufDelegateProvider) {
    return new ContactSyncDelegateFactory(incomingContactSyncProtobufDelegateProvider);
  }

  /**
   * Static so generated code can build the handler directly; a null result from the wrapper raises
   * a NullPointerException here.
   */
  public static SmartResponseHandler newInstance(
      IncomingContactSyncProtobufDelegate incomingContactSyncProtobufDelegate) {
    // Wraps through ProtobufDelegates.forContactSync.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forContactSync(incomingContactSyncProtobufDelegate));
  }
}
