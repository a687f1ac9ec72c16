package app.network;

import com.garmin.explore.region.network.ExploreRegionService;
import com.garmin.network.ErrorParser;
import jg.a_2;

public final class RegionServiceFactory implements kf.e_2 {
  public final a_2 clientProvider;

  public final a_2 dependencyProvider;

  public RegionServiceFactory(a_2 clientProvider, a_2 dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through kf.d_2.a rather than fetched.
   */
  @Override
  public ExploreRegionService.Factory get() {
    return provideRegionService((ErrorParser) clientProvider.get(), kf.d_2.a(dependencyProvider));
  }

  public static RegionServiceFactory create(a_2 clientProvider, a_2 dependencyProvider) {
    return new RegionServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the factory from NetworkModule.provideRegionServiceFactory, cast to
   * ExploreRegionService.Factory.
   */
  public static ExploreRegionService.Factory provideRegionService(ErrorParser client,
      gf.a_2 dependency) {
    return (ExploreRegionService.Factory) kf.h_2.f(NetworkModule.provideRegionServiceFactory(client, dependency));
  }
}
