/*
 * Dagger factory that assembles the general WebSyncJob from twelve collaborators. These are a sync
 * lock service, component and serialization providers, account and region service factories, a
 * collection database sync adapter, an access token retriever, a CollectionDatabaseDelegate, a
 * termination manager, a logger, a string resolver and a sync state store. The Providers are
 * stored unresolved at construction. get() resolves all twelve, casts each to its expected type
 * and hands them to newInstance, which calls WebSyncServiceFactory.create and rejects a null
 * result. Calls share no state beyond the stored Providers.
 */
package com.garmin.explore.sync.websync;

import com.garmin.account.AccountManager;
import com.garmin.explore.account.network.ExploreAccountService;
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate;
import com.garmin.explore.region.network.ExploreRegionService;
import com.garmin.explore.sync.ExploreSyncService;
import com.garmin.explore.sync.library.SyncLockService;
import com.garmin.explore.sync.library.device.SyncStateStore;
import com.garmin.explore.sync.library.web.CollectionDatabaseSyncAdapter;
import com.garmin.explore.sync.library.web.SyncStringResolver;
import com.garmin.explore.sync.library.web.WebSyncTerminationManager;
import com.garmin.explore.sync.logging.ExploreWebSyncLogger;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebSyncJobFactory implements Factory {
    /**
     * Fields are declared alphabetically, not in constructor order, so match them by the
     * assignments in the constructor.
     */
    public final Provider collectionDatabaseSyncAdapterProvider;
    public final Provider exploreAccessTokenRetrieverProvider;
    public final Provider exploreAccountServiceFactoryProvider;
    public final Provider exploreWebSyncLoggerProvider;
    public final Provider lockServiceProvider;
    /**
     * Must yield a CollectionDatabaseDelegate; get() casts it and passes it as the eighth argument
     * of newInstance.
     */
    public final Provider pairingControllerProvider;
    public final Provider regionServiceFactoryProvider;
    public final Provider serializationFormatProvider;
    public final Provider syncComponentFactoryProvider;
    public final Provider syncStateStoreProvider;
    public final Provider syncStringResolverProvider;
    public final Provider webSyncTerminationManagerProvider;

    /**
     * The twelve Providers are positional: lock service, component factory, serialization format,
     * account service factory, region service factory, collection adapter, token retriever,
     * CollectionDatabaseDelegate, termination manager, logger, string resolver, sync state store.
     * Because the Providers are raw, a swap compiles and fails only at a cast in get().
     */
    public WebSyncJobFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12) {
        this.lockServiceProvider = provider;
        this.syncComponentFactoryProvider = provider2;
        this.serializationFormatProvider = provider3;
        this.exploreAccountServiceFactoryProvider = provider4;
        this.regionServiceFactoryProvider = provider5;
        this.collectionDatabaseSyncAdapterProvider = provider6;
        this.exploreAccessTokenRetrieverProvider = provider7;
        this.pairingControllerProvider = provider8;
        this.webSyncTerminationManagerProvider = provider9;
        this.exploreWebSyncLoggerProvider = provider10;
        this.syncStringResolverProvider = provider11;
        this.syncStateStoreProvider = provider12;
    }

    @Override // dagger.internal.Factory
    public WebSyncJob get() {
        // Every Provider is queried on every call, in constructor order. If one throws or returns
        // a value of the wrong type, no job is built and the exception propagates to the caller.
        return WebSyncJobFactory.newInstance((SyncLockService) this.lockServiceProvider.get(), (ExploreSyncService.SyncComponentFactory) this.syncComponentFactoryProvider.get(), (ExploreSyncService.SerializationFormatProvider) this.serializationFormatProvider.get(), (ExploreAccountService.ExploreAccountServiceFactory) this.exploreAccountServiceFactoryProvider.get(), (ExploreRegionService.RegionServiceFactory) this.regionServiceFactoryProvider.get(), (CollectionDatabaseSyncAdapter) this.collectionDatabaseSyncAdapterProvider.get(), (AccountManager.ExploreAccessTokenRetriever) this.exploreAccessTokenRetrieverProvider.get(), (CollectionDatabaseDelegate) this.pairingControllerProvider.get(), (WebSyncTerminationManager) this.webSyncTerminationManagerProvider.get(), (ExploreWebSyncLogger) this.exploreWebSyncLoggerProvider.get(), (SyncStringResolver) this.syncStringResolverProvider.get(), (SyncStateStore) this.syncStateStoreProvider.get());
    }

    /**
     * Only wraps the Providers; nothing is resolved until get(), so this call never builds any
     * dependency.
     */
    public static WebSyncJobFactory create(Provider syncLockService, Provider syncComponentFactory, Provider serializationFormatProvider, Provider exploreAccountServiceFactoryProvider, Provider regionServiceFactoryProvider, Provider collectionDatabaseSyncAdapterProvider, Provider exploreAccessTokenRetriever, Provider pairingControllerProvider, Provider webSyncTerminationManagerProvider, Provider exploreWebSyncLoggerProvider, Provider syncStringResolverProvider, Provider syncStateStoreProvider) {
        return new WebSyncJobFactory(syncLockService, syncComponentFactory, serializationFormatProvider, exploreAccountServiceFactoryProvider, regionServiceFactoryProvider, collectionDatabaseSyncAdapterProvider, exploreAccessTokenRetriever, pairingControllerProvider, webSyncTerminationManagerProvider, exploreWebSyncLoggerProvider, syncStringResolverProvider, syncStateStoreProvider);
    }

    /**
     * Can be called directly with concrete instances, skipping the Providers and casts.
     * checkNotNullFromProvides throws NullPointerException if WebSyncServiceFactory.create returns
     * null.
     */
    public static WebSyncJob newInstance(SyncLockService lockService, ExploreSyncService.SyncComponentFactory syncComponentFactory, ExploreSyncService.SerializationFormatProvider serializationFormatProvider, ExploreAccountService.ExploreAccountServiceFactory exploreAccountServiceFactory, ExploreRegionService.RegionServiceFactory regionServiceFactory, CollectionDatabaseSyncAdapter collectionDatabaseSyncAdapter, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever, CollectionDatabaseDelegate pairingController, WebSyncTerminationManager webSyncTerminationManager, ExploreWebSyncLogger exploreWebSyncLogger, SyncStringResolver syncStringResolver, SyncStateStore syncStateStore) {
        // Delegates to WebSyncServiceFactory.create in the same argument order.
        return Preconditions.checkNotNullFromProvides(WebSyncServiceFactory.create(lockService, syncComponentFactory, serializationFormatProvider, exploreAccountServiceFactory, regionServiceFactory, collectionDatabaseSyncAdapter, exploreAccessTokenRetriever, pairingController, webSyncTerminationManager, exploreWebSyncLogger, syncStringResolver, syncStateStore));
    }
}
