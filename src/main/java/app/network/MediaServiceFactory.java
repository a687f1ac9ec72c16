package app.network;

import com.garmin.network.ErrorParser;
import app.here.api.HereServices;
import javax.inject.Provider;

public final class MediaServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public MediaServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public HereServices.HereServiceFactory get() {
    return provideMediaService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static MediaServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new MediaServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the HereServices.HereServiceFactory from NetworkModule.provideHereServiceFactory.
   */
  public static HereServices.HereServiceFactory provideMediaService(ErrorParser client,
      dagger.Lazy dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideHereServiceFactory(client, dependency));
  }
}
