package com.garmin.explore.sync.library.device

import android.content.Context
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.library.SyncRequestHandler
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.library.datastore.CollectionLineStore
import featureflags.LibraryEventSink
import analytics.EventTrackingDeviceNameHelper
import com.garmin.explore.sync.logging.SyncLogger
import app.library.di.SyncLibraryMapper
import app.library.entity.CollectionDao
import app.library.entity.CountDao
import app.library.entity.DeleteDao
import app.library.entity.ExploreSyncDao
import app.library.entity.ImportExportRepository
import app.library.entity.SyncSession
import app.library.entity.TransactionDao
import java.util.UUID

/**
 * Creates the device, collection and waypoint sync sessions.
 */
class CollectionSyncHub(
    private val defaultNames: DefaultNames,
    private val applicationDao: SyncSession,
    private val collectionDao: CollectionLineStore,
    private val deviceDao: ExploreSyncDao,
    private val deleteDao: DeleteDao,
    private val collectionDb: ImportExportRepository,
    private val collectionTransDao: TransactionDao,
    private val transUpdateDao: CountDao,
    private val collectionListDao: CollectionDao,
    private val syncStatusUtil: SyncLibraryMapper,
    private val syncLogger: SyncLogger,
    private val activeLineDataSource: ActiveLineDataSource,
    private val lineDeviceSyncSessionFactory: LineDeviceSyncSession.Factory,
    private val assetTrackingSyncAdapter: AssetTrackingSyncAdapter,
    private val messageScheduler: ExploreSyncMessageScheduler,
    private val eventAnalytics: AnalyticsEventTracker,
    private val collectionDatabaseDelegate: CollectionDatabaseDelegate,
    private val gfdiCapabilitiesManager: GfdiSupportedCapabilityManager,
    private val mbTesterData: LibraryEventSink,
    private val context: Context
) {
    /**
     * Creates a new [CollectionDeviceSyncSession].
     */
    fun newCollectionSession(
        delayedWriter: CollectionDataDelayedWriter,
        deviceSyncCapabilityManager: DeviceSyncCapabilityManager,
        syncType: ExploreLibrarySyncService.SyncType,
        navigationData: CollectionSyncSessionNavigationData? = null
    ): CollectionDeviceSyncSession =
        CollectionDeviceSyncSession(
            delayedWriter = delayedWriter,
            deviceSyncCapabilityManager = deviceSyncCapabilityManager,
            collectionDao = collectionDao,
            collectionTransDao = collectionTransDao,
            collectionListDao = collectionListDao,
            deleteDao = deleteDao,
            syncLogger = syncLogger,
            syncType = syncType,
            navigationDevice = navigationData
        )

    /**
     * Creates a new [DeviceSyncSession].
     */
    fun newDeviceSyncSession(
        listener: SyncStatusListener,
        device: ConnectedDeviceInfo,
        isLineSync: Boolean,
        exploreSyncManager: SyncRequestHandler,
        syncAnalyticsDeviceNameProvider: EventTrackingDeviceNameHelper,
        appDeleteEnabled: Boolean,
        navigationData: CollectionSyncSessionNavigationData?,
        allowMbTesterSync: Boolean
    ): DeviceSyncSession =
        DeviceSyncSession(
            listener,
            device,
            applicationDao = applicationDao,
            deviceDao = deviceDao,
            collectionDao = collectionDao,
            collectionDb = collectionDb,
            collectionTransDao = collectionTransDao,
            collectionListDao = collectionListDao,
            syncLibraryMapper = syncStatusUtil,
            syncLogger = syncLogger,
            deviceSyncSessionFactory = this,
            lineDeviceSyncSessionFactory = lineDeviceSyncSessionFactory,
            activeLineDataSource = activeLineDataSource,
            isNewSession = isLineSync,
            retryEnabled = appDeleteEnabled,
            assetTrackingSyncAdapter = assetTrackingSyncAdapter,
            exploreSyncManager = exploreSyncManager,
            messageScheduler = messageScheduler,
            eventAnalytics = eventAnalytics,
            exploreCollectionDatabaseDelegate = collectionDatabaseDelegate,
            gfdiCapabilitiesManager = gfdiCapabilitiesManager,
            syncAnalyticsDeviceNameProvider = syncAnalyticsDeviceNameProvider,
            forceFullSync = mbTesterData.isHistoricalSyncAllowed || allowMbTesterSync,
            navigationData = navigationData,
            historicalSync = allowMbTesterSync,
            context = context
        )

    /**
     * Creates a new [WaypointDeviceSyncSession].
     */
    fun newWaypointDeviceSyncSession(
        delayedWriter: CollectionDataDelayedWriter,
        deviceSyncCapabilityManager: DeviceSyncCapabilityManager,
        correspondingCollectionUuid: UUID? = null
    ): WaypointDeviceSyncSession =
        WaypointDeviceSyncSession(
            delayedWriter = delayedWriter,
            deviceSyncCapabilityManager = deviceSyncCapabilityManager,
            defaultNames = defaultNames,
            collectionDb = collectionDb,
            collectionDao = collectionDao,
            collectionListDao = collectionListDao,
            collectionTransDao = collectionTransDao,
            transUpdateDao = transUpdateDao,
            deleteDao = deleteDao,
            syncLogger = syncLogger,
            sessionUuid = correspondingCollectionUuid
        )
}
