/*
 * Dagger factory that yields a SmartResponseHandler for alpha OAuth traffic. get() takes an
 * IncomingAlphaOAuthProtobufDelegate from the stored provider and passes it to newInstance, which
 * does the wrapping and null check.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.alpha.IncomingAlphaOAuthProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlphaOAuthDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingAlphaOAuthProtobufDelegate> incomingAlphaOAuthProtobufDelegateProvider;

  public AlphaOAuthDelegateFactory(
      Provider<IncomingAlphaOAuthProtobufDelegate> incomingAlphaOAuthProtobufDelegateProvider) {
    this.incomingAlphaOAuthProtobufDelegateProvider = incomingAlphaOAuthProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // The provider is queried on every get() call, so each handler wraps whatever delegate the
    // provider returns at that moment.
    return newInstance(incomingAlphaOAuthProtobufDelegateProvider.get());
  }

  public static AlphaOAuthDelegateFactory create(
      Provider<IncomingAlphaOAuthProtobufDelegate> incomingAlphaOAuthProtobufDelegateProvider) {
    return new AlphaOAuthDelegateFactory(incomingAlphaOAuthProtobufDelegateProvider);
  }

  /**
   * Callable without a factory instance; checkNotNullFromProvides turns a null wrapper into a
   * NullPointerException instead of returning it.
   */
  public static SmartResponseHandler newInstance(
      IncomingAlphaOAuthProtobufDelegate incomingAlphaOAuthProtobufDelegate) {
    // Wraps through ProtobufDelegates.forAlphaOAuth.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forAlphaOAuth(incomingAlphaOAuthProtobufDelegate));
  }
}
