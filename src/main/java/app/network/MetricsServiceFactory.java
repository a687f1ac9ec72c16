package app.network;

import app.bond.BlacklistService;
import com.garmin.network.ErrorParser;
import javax.inject.Provider;

public final class MetricsServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public MetricsServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public BlacklistService.BlacklistServiceFactory get() {
    return provideMetricsService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static MetricsServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new MetricsServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the BlacklistService.BlacklistServiceFactory from NetworkModule.provideBlacklistServiceFactory.
   */
  public static BlacklistService.BlacklistServiceFactory provideMetricsService(ErrorParser client,
      dagger.Lazy dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideBlacklistServiceFactory(client, dependency));
  }
}
