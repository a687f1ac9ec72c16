package app.network;

import com.garmin.network.ErrorParser;
import geolocation.GeolocationService;
import jg.a_2;

public final class SyncServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public SyncServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public GeolocationService.Factory get() {
    return provideSyncService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static SyncServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new SyncServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the GeolocationService.Factory from
   * NetworkModule.provideGeolocationServiceFactory.
   */
  public static GeolocationService.Factory provideSyncService(ErrorParser client,
      gf.a_2 dependency) {
    return (GeolocationService.Factory) kf.h_2.f(NetworkModule.provideGeolocationServiceFactory(client, dependency));
  }
}
