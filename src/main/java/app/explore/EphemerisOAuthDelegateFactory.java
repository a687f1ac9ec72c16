/*
 * Dagger factory that produces a SmartResponseHandler for ephemeris OAuth messages. The stored
 * provider is only consulted inside get(), which forwards the delegate it returns to newInstance
 * to be wrapped.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.ephemeris.IncomingEphemerisOAuthProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EphemerisOAuthDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingEphemerisOAuthProtobufDelegate> incomingEphemerisOAuthProtobufDelegateProvider;

  public EphemerisOAuthDelegateFactory(
      Provider<IncomingEphemerisOAuthProtobufDelegate> incomingEphemerisOAuthProtobufDelegateProvider) {
    this.incomingEphemerisOAuthProtobufDelegateProvider = incomingEphemerisOAuthProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Resolves the delegate lazily on every call rather than once at construction, so a new
    // handler is built per request.
    return newInstance(incomingEphemerisOAuthProtobufDelegateProvider.get());
  }

  public static EphemerisOAuthDelegateFactory create(
      Provider<IncomingEphemerisOAuthProtobufDelegate> incomingEphemerisOAuthProtobufDelegateProvider) {
    return new EphemerisOAuthDelegateFactory(incomingEphemerisOAuthProtobufDelegateProvider);
  }

  /**
   * Usable from generated code without a factory; a null from the wrapper is rejected with a
   * NullPointerException rather than passed on.
   */
  public static SmartResponseHandler newInstance(
      IncomingEphemerisOAuthProtobufDelegate incomingEphemerisOAuthProtobufDelegate) {
    // Wraps through ProtobufDelegates.forEphemerisOAuth.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forEphemerisOAuth(incomingEphemerisOAuthProtobufDelegate));
  }
}
