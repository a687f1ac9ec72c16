package com.garmin.explore.sync.library.device

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineUpdater
import com.garmin.explore.sync.logging.SyncLogger
import app.device.UnitId
import app.library.entity.CountDao
import app.library.entity.DeleteDao
import app.library.entity.LineDao
import app.library.entity.TransactionDao
import librarydata.LineDataStore
import java.util.UUID

/**
 * One device sync session for lines (tracks, routes, courses, activities and active lines), made
 * by [Factory] for each sync, as [CollectionDeviceSyncSession] and [WaypointDeviceSyncSession]
 * are for collections and waypoints. [transUpdateDao] bumps the transaction ids of the line
 * parts (see processDigestBumps).
 */
class LineDeviceSyncSession(
    val defaultNames: DefaultNames,
    val collectionDao: CollectionLineStore,
    val activeLineDao: ActiveLineDao,
    val lineDao: LineDao,
    val transUpdateDao: CountDao,
    val deleteDao: DeleteDao,
    val collectionTransDao: TransactionDao,
    val syncLogger: SyncLogger,
    val lineDataStore: LineDataStore,
    val lineUpdater: LineUpdater,
    val deviceSyncVersionProvider: DeviceSyncVersionProvider,
    val assetTrackingSyncAdapter: AssetTrackingSyncAdapter,
    val linesDbStore: LinesDbStore,
    val unitId: UnitId,
    val incrementalAllowed: Boolean,
    val device: ConnectedDeviceInfo,
    val deviceSyncCapabilityManager: DeviceSyncCapabilityManager,
    val navigationItemUuid: UUID?,
    val historicalSync: Boolean,
) {
    /**
     * Holds the stores of the line sync; [create] makes the session of one sync with a device.
     */
    class Factory(
        private val defaultNames: DefaultNames,
        private val collectionDao: CollectionLineStore,
        private val activeLineDao: ActiveLineDao,
        private val lineDao: LineDao,
        private val transUpdateDao: CountDao,
        private val deleteDao: DeleteDao,
        private val collectionTransDao: TransactionDao,
        private val syncLogger: SyncLogger,
        private val lineDataStore: LineDataStore,
        private val lineUpdater: LineUpdater,
        private val deviceSyncVersionProvider: DeviceSyncVersionProvider,
        private val assetTrackingSyncAdapter: AssetTrackingSyncAdapter,
        private val linesDbStore: LinesDbStore,
    ) {
        fun create(
            unitId: UnitId,
            incrementalAllowed: Boolean,
            device: ConnectedDeviceInfo,
            deviceSyncCapabilityManager: DeviceSyncCapabilityManager,
            navigationItemUuid: UUID? = null,
            historicalSync: Boolean = false,
        ): LineDeviceSyncSession = LineDeviceSyncSession(
            defaultNames, collectionDao, activeLineDao, lineDao, transUpdateDao, deleteDao,
            collectionTransDao, syncLogger, lineDataStore, lineUpdater, deviceSyncVersionProvider,
            assetTrackingSyncAdapter, linesDbStore, unitId, incrementalAllowed, device,
            deviceSyncCapabilityManager, navigationItemUuid, historicalSync,
        )
    }
}
