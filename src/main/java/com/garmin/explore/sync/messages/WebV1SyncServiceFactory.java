/*
 * Dagger factory for WebV1SyncService. Five providers are stored as given. Each get() resolves
 * them in order and casts each to the type its position requires. newInstance then calls the
 * WebV1SyncService constructor and returns a fresh service.
 */
package com.garmin.explore.sync.messages;

import com.garmin.account.AccountManager;
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao;
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;
import com.garmin.explore.region.network.ExploreRegionService;
import com.garmin.explore.sync.RocksteadyV1Service;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a WebV1SyncService. In order, provider1 to provider5 must supply ImeiKeyedDao,
 * PresetMessagesDao, AccountManager.ExploreAccessTokenRetriever, ExploreRegionService.RegionServiceFactory and
 * RocksteadyV1Service.RocksteadyV1ServiceFactory.
 */
public final class WebV1SyncServiceFactory implements Factory<WebV1SyncService> {
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;

    /**
     * Stores the providers without calling them, so construction cannot fail on a missing
     * dependency. A null or mistyped provider only surfaces in get().
     */
    public WebV1SyncServiceFactory(Provider provider1, Provider provider2, Provider provider3, Provider provider4,
                                   Provider provider5) {
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
    }

    /**
     * Resolution runs left to right. If the provider in slot three throws, the providers in slots
     * four and five are not called for that attempt.
     */
    @Override
    public WebV1SyncService get() {
        return newInstance((ImeiKeyedDao) this.provider1.get(), (PresetMessagesDao) this.provider2.get(),
                (AccountManager.ExploreAccessTokenRetriever) this.provider3.get(),
                (ExploreRegionService.RegionServiceFactory) this.provider4.get(),
                (RocksteadyV1Service.RocksteadyV1ServiceFactory) this.provider5.get());
    }

    /**
     * Takes the same argument order as the constructor. All five parameters are raw Provider, so
     * only the casts in get() check that order.
     */
    public static WebV1SyncServiceFactory of(Provider provider1, Provider provider2, Provider provider3,
                                            Provider provider4, Provider provider5) {
        return new WebV1SyncServiceFactory(provider1, provider2, provider3, provider4, provider5);
    }

    /**
     * Used directly when all five dependencies are already resolved. The arguments reach the
     * WebV1SyncService constructor unchanged and in the same order.
     */
    public static WebV1SyncService newInstance(ImeiKeyedDao imeiKeyedDao, PresetMessagesDao presetMessagesDao,
                                              AccountManager.ExploreAccessTokenRetriever tokenRetriever,
                                              ExploreRegionService.RegionServiceFactory regionServiceFactory,
                                              RocksteadyV1Service.RocksteadyV1ServiceFactory rocksteadyV1ServiceFactory) {
        return new WebV1SyncService(imeiKeyedDao, presetMessagesDao, tokenRetriever, regionServiceFactory,
                rocksteadyV1ServiceFactory);
    }
}
