package app.network;

import com.garmin.explore.region.network.ExploreRegionService;
import com.garmin.network.ErrorParser;
import javax.inject.Provider;

public final class RegionServiceFactory implements dagger.internal.Factory {
  public final Provider clientProvider;

  public final Provider dependencyProvider;

  public RegionServiceFactory(Provider clientProvider, Provider dependencyProvider) {
    this.clientProvider = clientProvider;
    this.dependencyProvider = dependencyProvider;
  }

  /**
   * The client is fetched and cast to ErrorParser on each call. The second provider is handed on
   * through DoubleCheck.lazy rather than fetched.
   */
  @Override
  public ExploreRegionService.RegionServiceFactory get() {
    return provideRegionService((ErrorParser) clientProvider.get(), dagger.internal.DoubleCheck.lazy(dependencyProvider));
  }

  public static RegionServiceFactory create(Provider clientProvider, Provider dependencyProvider) {
    return new RegionServiceFactory(clientProvider, dependencyProvider);
  }

  /**
   * The result is the factory from NetworkModule.provideRegionServiceFactory.
   */
  public static ExploreRegionService.RegionServiceFactory provideRegionService(ErrorParser client,
      dagger.Lazy dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.provideRegionServiceFactory(client, dependency));
  }
}
