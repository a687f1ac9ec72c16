/*
 * Builds HttpChainTransformers from the region and account service factories through
 * AccountModule.createHttpChainTransformers. get() resolves the
 * ExploreRegionService.RegionServiceFactory, then the
 * ExploreAccountService.ExploreAccountServiceFactory, and passes them in that order to the static
 * method, which null-checks the result. AccountManagerFactory also takes both input types, through
 * regionProvider and exploreAccountProvider.
 */
package app.di3;

import com.garmin.account.network.HttpChainTransformers;
import com.garmin.explore.account.network.ExploreAccountService;
import com.garmin.explore.region.network.ExploreRegionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HttpChainTransformersFactory implements Factory<HttpChainTransformers> {
  public final Provider<ExploreRegionService.RegionServiceFactory> provider;

  /**
   * Second provider, for the account service factory; its distinct type keeps it from being passed
   * where the region factory goes.
   */
  public final Provider<ExploreAccountService.ExploreAccountServiceFactory> secondProvider;

  public HttpChainTransformersFactory(Provider<ExploreRegionService.RegionServiceFactory> provider,
      Provider<ExploreAccountService.ExploreAccountServiceFactory> secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  @Override
  public HttpChainTransformers get() {
    return provideHttpChainTransformers(provider.get(), secondProvider.get());
  }

  public static HttpChainTransformersFactory create(Provider<ExploreRegionService.RegionServiceFactory> provider,
      Provider<ExploreAccountService.ExploreAccountServiceFactory> secondProvider) {
    return new HttpChainTransformersFactory(provider, secondProvider);
  }

  public static HttpChainTransformers provideHttpChainTransformers(
      ExploreRegionService.RegionServiceFactory regionServiceFactory,
      ExploreAccountService.ExploreAccountServiceFactory accountServiceFactory) {
    // A null result from AccountModule throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AccountModule.createHttpChainTransformers(regionServiceFactory, accountServiceFactory));
  }
}
