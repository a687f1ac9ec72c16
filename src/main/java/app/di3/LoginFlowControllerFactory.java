/*
 * Builds a LoginFlowController for Dagger from four dependencies: a region service factory, an
 * account service factory, an OAuth client-id store and AppInfo. They are handed to
 * AccountModule.createLoginFlowController. The constructor only stores the four providers. Each
 * get() reads every one of them and calls the module, so no controller is cached here and each
 * call yields a separately built one.
 */
package app.di3;

import com.garmin.account.AppInfo;
import com.garmin.account.creation.LoginFlowController;
import com.garmin.account.network.OAuthClientIdDataStore;
import com.garmin.explore.account.network.ExploreAccountService;
import com.garmin.explore.region.network.ExploreRegionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginFlowControllerFactory implements Factory<LoginFlowController> {
    /**
     * The constructor, create, get() and the static provide method all use the same order: region
     * factory, account factory, OAuthClientIdDataStore, AppInfo. That is the module's parameter
     * order.
     */
    public final Provider<ExploreRegionService.RegionServiceFactory> regionNetworkProvider;
    public final Provider<ExploreAccountService.ExploreAccountServiceFactory> accountNetworkProvider;
    public final Provider<OAuthClientIdDataStore> accountServiceProvider;
    public final Provider<AppInfo> accountProvider;

    public LoginFlowControllerFactory(Provider<ExploreRegionService.RegionServiceFactory> regionNetworkProvider, Provider<ExploreAccountService.ExploreAccountServiceFactory> accountNetworkProvider, Provider<OAuthClientIdDataStore> accountServiceProvider, Provider<AppInfo> accountProvider) {
        this.regionNetworkProvider = regionNetworkProvider;
        this.accountNetworkProvider = accountNetworkProvider;
        this.accountServiceProvider = accountServiceProvider;
        this.accountProvider = accountProvider;
    }

    public static LoginFlowControllerFactory create(Provider<ExploreRegionService.RegionServiceFactory> regionNetworkProvider, Provider<ExploreAccountService.ExploreAccountServiceFactory> accountNetworkProvider, Provider<OAuthClientIdDataStore> accountServiceProvider, Provider<AppInfo> accountProvider) {
        return new LoginFlowControllerFactory(regionNetworkProvider, accountNetworkProvider, accountServiceProvider, accountProvider);
    }

    /**
     * Takes already resolved values, so callers holding them need no providers. A null
     * LoginFlowController from AccountModule makes checkNotNullFromProvides throw a
     * NullPointerException.
     */
    public static LoginFlowController provideLoginFlowController(ExploreRegionService.RegionServiceFactory regionFactory, ExploreAccountService.ExploreAccountServiceFactory accountFactory, OAuthClientIdDataStore dataStore, AppInfo appInfo) {
        return Preconditions.checkNotNullFromProvides(AccountModule.createLoginFlowController(regionFactory, accountFactory, dataStore, appInfo));
    }

    @Override // javax.inject.Provider
    public LoginFlowController get() {
        // Each provider is read on every call, left to right, in the order the module expects.
        return provideLoginFlowController(this.regionNetworkProvider.get(), this.accountNetworkProvider.get(), this.accountServiceProvider.get(), this.accountProvider.get());
    }
}
