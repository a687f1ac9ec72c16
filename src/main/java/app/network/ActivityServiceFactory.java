/*
 * Dagger factory that yields a MapDownloadRepository.Factory: get fetches the ErrorParser from the
 * first provider, wraps the second in a lazy handle, and passes both to the static provider
 * method, which delegates to NetworkModule.
 */
package app.network;

import com.garmin.network.ErrorParser;
import javax.inject.Provider;
import mapdownload.MapDownloadRepository;

public final class ActivityServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public ActivityServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public MapDownloadRepository.Factory get() {
    return provideActivityService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static ActivityServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new ActivityServiceFactory(clientProvider, dependencyProvider);
  }

  public static MapDownloadRepository.Factory provideActivityService(ErrorParser client,
      dagger.Lazy dependency) {
    // checkNotNullFromProvides throws a NullPointerException if
    // NetworkModule.provideMapDownloadRepositoryFactory returns null, so a null result never
    // reaches the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideMapDownloadRepositoryFactory(client, dependency));
  }
}
