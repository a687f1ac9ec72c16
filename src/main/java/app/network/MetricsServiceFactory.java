package app.network;

import app.bond.BlacklistService;
import com.garmin.network.ErrorParser;
import jg.a_2;

public final class MetricsServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public MetricsServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public BlacklistService.Factory get() {
    return provideMetricsService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static MetricsServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new MetricsServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the BlacklistService.Factory from NetworkModule.provideBlacklistServiceFactory.
   */
  public static BlacklistService.Factory provideMetricsService(ErrorParser client,
      gf.a_2 dependency) {
    return (BlacklistService.Factory) kf.h_2.f(NetworkModule.provideBlacklistServiceFactory(client, dependency));
  }
}
