/*
 * Dagger factory that assembles the inReach WebSyncJob from seven collaborators. The constructor
 * and create store one Provider per collaborator, and get() resolves and casts all seven.
 * newInstance then forwards them to WebSyncServiceFactory.createInReach and wraps the result in a
 * null check. Unlike the general web sync job factory, it takes no lock service, account service
 * factory, collection adapter, CollectionDatabaseDelegate, logger or sync state store, and an
 * InReachWebDatabaseSyncAdapter takes the adapter's place.
 */
package com.garmin.explore.sync.websync;

import com.garmin.account.AccountManager;
import com.garmin.explore.region.network.ExploreRegionService;
import com.garmin.explore.sync.ExploreSyncService;
import com.garmin.explore.sync.library.web.SyncStringResolver;
import com.garmin.explore.sync.library.web.WebSyncTerminationManager;
import com.garmin.explore.sync.messages.InReachWebDatabaseSyncAdapter;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InReachWebSyncJobFactory implements Factory {
    /**
     * Fields are listed alphabetically, but the constructor assigns them in the positional order
     * that create and newInstance also use.
     */
    public final Provider exploreAccessTokenRetrieverProvider;
    public final Provider inReachWebDatabaseSyncAdapterProvider;
    public final Provider syncComponentFactoryProvider;
    public final Provider regionServiceFactoryProvider;
    public final Provider serializationFormatProvider;
    public final Provider syncStringResolverProvider;
    public final Provider webSyncTerminationManagerProvider;

    /**
     * Expected order: sync component factory, serialization format provider, region service
     * factory, termination manager, access token retriever, database sync adapter, string
     * resolver. Raw Providers let a misordered call compile, and the mismatch shows up only as a
     * ClassCastException in get().
     */
    public InReachWebSyncJobFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.syncComponentFactoryProvider = provider;
        this.serializationFormatProvider = provider2;
        this.regionServiceFactoryProvider = provider3;
        this.webSyncTerminationManagerProvider = provider4;
        this.exploreAccessTokenRetrieverProvider = provider5;
        this.inReachWebDatabaseSyncAdapterProvider = provider6;
        this.syncStringResolverProvider = provider7;
    }

    @Override // dagger.internal.Factory
    public WebSyncJob get() {
        // Providers are read in constructor order on every call, so each job gets whatever each
        // Provider returns at that moment.
        return InReachWebSyncJobFactory.newInstance((ExploreSyncService.SyncComponentFactory) this.syncComponentFactoryProvider.get(), (ExploreSyncService.SerializationFormatProvider) this.serializationFormatProvider.get(), (ExploreRegionService.RegionServiceFactory) this.regionServiceFactoryProvider.get(), (WebSyncTerminationManager) this.webSyncTerminationManagerProvider.get(), (AccountManager.ExploreAccessTokenRetriever) this.exploreAccessTokenRetrieverProvider.get(), (InReachWebDatabaseSyncAdapter) this.inReachWebDatabaseSyncAdapterProvider.get(), (SyncStringResolver) this.syncStringResolverProvider.get());
    }

    public static InReachWebSyncJobFactory create(Provider syncComponentFactory, Provider serializationFormatProvider, Provider regionServiceFactoryProvider, Provider webSyncTerminationManagerProvider, Provider exploreAccessTokenRetriever, Provider dataBaseSyncAdapterProvider, Provider syncStringResolverProvider) {
        return new InReachWebSyncJobFactory(syncComponentFactory, serializationFormatProvider, regionServiceFactoryProvider, webSyncTerminationManagerProvider, exploreAccessTokenRetriever, dataBaseSyncAdapterProvider, syncStringResolverProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if createInReach returns null, so
     * callers never receive a null WebSyncJob.
     */
    public static WebSyncJob newInstance(ExploreSyncService.SyncComponentFactory syncComponentFactory, ExploreSyncService.SerializationFormatProvider serializationFormatProvider, ExploreRegionService.RegionServiceFactory regionServiceFactory, WebSyncTerminationManager webSyncTerminationManager, AccountManager.ExploreAccessTokenRetriever exploreAccessTokenRetriever, InReachWebDatabaseSyncAdapter dataBaseSyncAdapter, SyncStringResolver syncStringResolver) {
        // Goes through WebSyncServiceFactory.createInReach rather than create.
        return Preconditions.checkNotNullFromProvides(WebSyncServiceFactory.createInReach(syncComponentFactory, serializationFormatProvider, regionServiceFactory, webSyncTerminationManager, exploreAccessTokenRetriever, dataBaseSyncAdapter, syncStringResolver));
    }
}
