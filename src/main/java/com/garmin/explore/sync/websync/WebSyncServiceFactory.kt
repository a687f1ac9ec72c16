/*
 * Builds a WebSyncJob for one of two kinds of web sync by pairing a WebSyncServiceImpl with a
 * processor suited to that kind. create wraps the supplied ExploreWebSyncLogger in a WebSyncLogger
 * tagged "[WEB]" and pairs it with a LibrarySyncServiceProcessor. createInReach uses a
 * PlaceholderSyncLogger tagged "[INREACH-WEB]" and an InReachWebSyncServiceProcessor. In both, the
 * same logger, sync component factory, serialization provider and termination manager instances go
 * to both the service and its processor, so each pair works with the same objects.
 */
package com.garmin.explore.sync.websync

import com.garmin.account.AccountManager.ExploreAccessTokenRetriever
import com.garmin.explore.account.network.ExploreAccountService.ExploreAccountServiceFactory
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.region.network.ExploreRegionService.RegionServiceFactory
import com.garmin.explore.sync.ExploreSyncService.SerializationFormatProvider
import com.garmin.explore.sync.ExploreSyncService.SyncComponentFactory
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.explore.sync.library.web.CollectionDatabaseSyncAdapter
import com.garmin.explore.sync.library.web.LibrarySyncServiceProcessor
import com.garmin.explore.sync.library.web.SyncStringResolver
import com.garmin.explore.sync.library.web.WebSyncLogger
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.logging.ExploreWebSyncLogger
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.explore.sync.messages.InReachWebDatabaseSyncAdapter
import com.garmin.explore.sync.messages.InReachWebSyncServiceProcessor

/**
 * Declares no members of its own and is abstract, so it is used only through the functions in its
 * companion.
 */
abstract class WebSyncServiceFactory {

    /**
     * Each call builds a fresh logger, processor and service; nothing is cached or reused between
     * calls.
     */
    companion object {

        @JvmStatic
        fun create(
            syncLockService: SyncLockService,
            exploreSyncServiceFactory: SyncComponentFactory,
            exploreSyncServiceSerializationProvider: SerializationFormatProvider,
            exploreAccountServiceFactory: ExploreAccountServiceFactory,
            exploreRegionServiceFactory: RegionServiceFactory,
            collectionDatabaseSyncAdapter: CollectionDatabaseSyncAdapter,
            exploreAccessTokenRetriever: ExploreAccessTokenRetriever,
            collectionDatabaseDelegate: CollectionDatabaseDelegate,
            webSyncTerminationManager: WebSyncTerminationManager,
            logger: ExploreWebSyncLogger,
            rocksteadyChunkedResources: SyncStringResolver,
            syncStatusRelay: SyncStateStore
        ): WebSyncJob =
            WebSyncLogger(logger, tag = "[WEB]").let { webSyncLogger ->
                WebSyncServiceImpl(
                    exploreSyncServiceFactory = exploreSyncServiceFactory,
                    exploreSyncServiceSerializationProvider = exploreSyncServiceSerializationProvider,
                    exploreRegionServiceFactory = exploreRegionServiceFactory,
                    webSyncTerminationManager = webSyncTerminationManager,
                    exploreAccessTokenRetriever = exploreAccessTokenRetriever,
                    syncLogger = webSyncLogger,
                    webSyncServiceProcessor = LibrarySyncServiceProcessor(
                        exploreSyncServiceFactory = exploreSyncServiceFactory,
                        exploreSyncServiceSerializationProvider = exploreSyncServiceSerializationProvider,
                        exploreAccountServiceFactory = exploreAccountServiceFactory,
                        collectionDatabaseSyncAdapter = collectionDatabaseSyncAdapter,
                        collectionDatabaseDelegate = collectionDatabaseDelegate,
                        syncLogger = webSyncLogger,
                        rocksteadyChunkedResources = rocksteadyChunkedResources,
                        webSyncTerminationManager = webSyncTerminationManager,
                        syncLockService = syncLockService,
                        syncStatusRelay = syncStatusRelay
                    )
                )
            }

        /**
         * Takes no logger, lock service, account service factory or status relay, so this variant
         * logs through a PlaceholderSyncLogger. Its processor gets the inReach database adapter in
         * place of the collection database pieces used by create.
         */
        @JvmStatic
        fun createInReach(
            exploreSyncServiceFactory: SyncComponentFactory,
            exploreSyncServiceSerializationProvider: SerializationFormatProvider,
            exploreRegionServiceFactory: RegionServiceFactory,
            webSyncTerminationManager: WebSyncTerminationManager,
            exploreAccessTokenRetriever: ExploreAccessTokenRetriever,
            inReachWebDatabaseSyncAdapter: InReachWebDatabaseSyncAdapter,
            rocksteadyChunkedResources: SyncStringResolver
        ): WebSyncJob =
            WebSyncLogger(PlaceholderSyncLogger(), tag = "[INREACH-WEB]").let { webSyncLogger ->
                WebSyncServiceImpl(
                    exploreSyncServiceFactory = exploreSyncServiceFactory,
                    exploreSyncServiceSerializationProvider = exploreSyncServiceSerializationProvider,
                    exploreRegionServiceFactory = exploreRegionServiceFactory,
                    webSyncTerminationManager = webSyncTerminationManager,
                    exploreAccessTokenRetriever = exploreAccessTokenRetriever,
                    syncLogger = webSyncLogger,
                    webSyncServiceProcessor = InReachWebSyncServiceProcessor(
                        exploreSyncServiceFactory = exploreSyncServiceFactory,
                        exploreSyncServiceSerializationProvider = exploreSyncServiceSerializationProvider,
                        syncLogger = webSyncLogger,
                        rocksteadyChunkedResources = rocksteadyChunkedResources,
                        inReachWebDatabaseSyncAdapter = inReachWebDatabaseSyncAdapter
                    )
                )
            }
    }
}
