/*
 * Dagger factory that supplies a SmartResponseHandler for generic sync traffic. The constructor
 * keeps a provider of IncomingGenericSyncProtobufDelegate, and get() feeds the delegate it yields
 * into newInstance.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.genericsync.IncomingGenericSyncProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GenericSyncDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingGenericSyncProtobufDelegate> incomingGenericSyncProtobufDelegateProvider;

  public GenericSyncDelegateFactory(
      Provider<IncomingGenericSyncProtobufDelegate> incomingGenericSyncProtobufDelegateProvider) {
    this.incomingGenericSyncProtobufDelegateProvider = incomingGenericSyncProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // The delegate is fetched on each call, not cached, so every returned handler comes from a
    // fresh provider lookup.
    return newInstance(incomingGenericSyncProtobufDelegateProvider.get());
  }

  public static GenericSyncDelegateFactory create(
      Provider<IncomingGenericSyncProtobufDelegate> incomingGenericSyncProtobufDelegateProvider) {
    return new GenericSyncDelegateFactory(incomingGenericSyncProtobufDelegateProvider);
  }

  /**
   * A null returned by the wrapping step is turned into a NullPointerException, so callers can
   * rely on a non-null handler.
   */
  public static SmartResponseHandler newInstance(
      IncomingGenericSyncProtobufDelegate incomingGenericSyncProtobufDelegate) {
    // Wraps through ProtobufDelegates.forGenericSync.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forGenericSync(incomingGenericSyncProtobufDelegate));
  }
}
