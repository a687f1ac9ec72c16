package app.di3;

import com.garmin.account.network.HttpChainTransformers;
import com.garmin.explore.account.network.ExploreAccountNetwork;
import com.garmin.explore.region.network.RegionNetwork;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Combines the region and explore-account service factories; the same two types are also passed to
 * AccountManagerFactory.
 */
public final class HttpChainTransformersFactory implements Factory<HttpChainTransformers> {
  public final Provider<RegionNetwork.ServiceFactory> provider;

  public final Provider<ExploreAccountNetwork.ServiceFactory> secondProvider;

  public HttpChainTransformersFactory(Provider<RegionNetwork.ServiceFactory> provider,
      Provider<ExploreAccountNetwork.ServiceFactory> secondProvider) {
    this.provider = provider;
    this.secondProvider = secondProvider;
  }

  @Override
  public HttpChainTransformers get() {
    // Region factory goes first, account factory second, matching
    // AccountModule.createHttpChainTransformers.
    return provideHttpChainTransformers(provider.get(), secondProvider.get());
  }

  public static HttpChainTransformersFactory create(Provider<RegionNetwork.ServiceFactory> provider,
      Provider<ExploreAccountNetwork.ServiceFactory> secondProvider) {
    return new HttpChainTransformersFactory(provider, secondProvider);
  }

  public static HttpChainTransformers provideHttpChainTransformers(
      RegionNetwork.ServiceFactory regionServiceFactory,
      ExploreAccountNetwork.ServiceFactory accountServiceFactory) {
    // A null HttpChainTransformers from AccountModule throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AccountModule.createHttpChainTransformers(regionServiceFactory, accountServiceFactory));
  }
}
