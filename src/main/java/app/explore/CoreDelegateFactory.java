/*
 * Dagger factory supplying the SmartResponseHandler for core protobuf traffic. get() resolves an
 * IncomingCoreProtobufDelegate through the stored provider and routes it through newInstance.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.core.IncomingCoreProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingCoreProtobufDelegate> incomingCoreProtobufDelegateProvider;

  public CoreDelegateFactory(
      Provider<IncomingCoreProtobufDelegate> incomingCoreProtobufDelegateProvider) {
    this.incomingCoreProtobufDelegateProvider = incomingCoreProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Each call asks the provider again, so reuse of the delegate depends on how that provider is
    // scoped.
    return newInstance(incomingCoreProtobufDelegateProvider.get());
  }

  public static CoreDelegateFactory create(
      Provider<IncomingCoreProtobufDelegate> incomingCoreProtobufDelegateProvider) {
    return new CoreDelegateFactory(incomingCoreProtobufDelegateProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the wrapping yields null, so
   * callers never receive a null handler.
   */
  public static SmartResponseHandler newInstance(
      IncomingCoreProtobufDelegate incomingCoreProtobufDelegate) {
    // Wraps through ProtobufDelegates.forCore.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forCore(incomingCoreProtobufDelegate));
  }
}
