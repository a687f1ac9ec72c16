/*
 * Dagger factory that builds a SmartResponseHandler around an
 * IncomingExploreLibrarySyncProtobufDelegate. get() draws the delegate from the stored provider,
 * and newInstance performs the wrapping and refuses a null result.
 */
package app.explore;

import com.garmin.explore.deviceinteraction.library.IncomingExploreLibrarySyncProtobufDelegate;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExploreLibrarySyncDelegateFactory implements Factory<SmartResponseHandler> {
  public final Provider<IncomingExploreLibrarySyncProtobufDelegate> incomingExploreLibrarySyncProtobufDelegateProvider;

  public ExploreLibrarySyncDelegateFactory(
      Provider<IncomingExploreLibrarySyncProtobufDelegate> incomingExploreLibrarySyncProtobufDelegateProvider) {
    this.incomingExploreLibrarySyncProtobufDelegateProvider = incomingExploreLibrarySyncProtobufDelegateProvider;
  }

  @Override
  public SmartResponseHandler get() {
    // Every call goes back to the provider, so two calls can wrap different delegate instances if
    // the provider is unscoped.
    return newInstance(incomingExploreLibrarySyncProtobufDelegateProvider.get());
  }

  public static ExploreLibrarySyncDelegateFactory create(
      Provider<IncomingExploreLibrarySyncProtobufDelegate> incomingExploreLibrarySyncProtobufDelegateProvider) {
    return new ExploreLibrarySyncDelegateFactory(incomingExploreLibrarySyncProtobufDelegateProvider);
  }

  /**
   * Static entry point that skips the provider; checkNotNullFromProvides raises a
   * NullPointerException if the wrapper comes back null.
   */
  public static SmartResponseHandler newInstance(
      IncomingExploreLibrarySyncProtobufDelegate incomingExploreLibrarySyncProtobufDelegate) {
    // Wraps through ProtobufDelegates.forLibrarySync, whose name differs from this class.
    return Preconditions.checkNotNullFromProvides(ProtobufDelegates.forLibrarySync(incomingExploreLibrarySyncProtobufDelegate));
  }
}
