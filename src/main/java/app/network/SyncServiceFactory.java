package app.network;

import com.garmin.network.ErrorParser;
import geolocation.GeolocationService;
import javax.inject.Provider;

public final class SyncServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public SyncServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public GeolocationService.Factory get() {
    return provideSyncService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static SyncServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new SyncServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the GeolocationService.Factory from
   * NetworkModule.provideGeolocationServiceFactory.
   */
  public static GeolocationService.Factory provideSyncService(ErrorParser client,
      gf.Provider dependency) {
    return (GeolocationService.Factory) dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideGeolocationServiceFactory(client, dependency));
  }
}
