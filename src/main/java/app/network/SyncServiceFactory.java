package app.network;

import com.garmin.network.ErrorParser;
import config.ServiceConfig;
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
  public ServiceConfig.GeolocationServiceConfig get() {
    return provideSyncService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static SyncServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new SyncServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the ServiceConfig.GeolocationServiceConfig from
   * NetworkModule.provideGeolocationServiceFactory.
   */
  public static ServiceConfig.GeolocationServiceConfig provideSyncService(ErrorParser client,
      dagger.Lazy dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideGeolocationServiceFactory(client, dependency));
  }
}
