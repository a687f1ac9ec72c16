package com.garmin.explore.sync.library.device

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LinePart
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineUpdater
import com.garmin.explore.sync.logging.SyncLogger
import app.device.UnitId
import app.library.entity.CountDao
import app.library.entity.DeleteDao
import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.TransactionRange
import com.garmin.sync.TransactionKey
import librarydata.LineDataStore
import java.util.UUID

/**
 * One device sync session for lines (tracks, routes, courses, activities and active lines), made
 * by [Factory] for each sync, as [CollectionDeviceSyncSession] and [WaypointDeviceSyncSession]
 * are for collections and waypoints. [transUpdateDao] bumps the transaction ids of the line
 * parts (see processDigestBumps). Across requests it holds the digest of the stored lines that
 * the device pages through, and the lines (with their parts) still to ask the device for, one a
 * request.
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

    private var digestCache: Pair<TransactionRange, List<ExploreLibrarySyncService.LineDigestPayload.Entry>>? = null
    private val requestedLines = LinkedHashMap<UUID, MutableSet<LinePart>>()

    /** The device reads the digest of the unit's lines changed in the request's transaction range, a page at a time. */
    fun onLineDigestReadRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.LineDigestReadRequest,
    ): ExploreLibrarySyncService.LineDigestReadResponse {
        val pageStart = request.pageStart?.toInt() ?: 0
        val maxRefCount = request.maxRefCount?.toInt() ?: 5
        val range = TransactionRange(request.minTransaction?.toInt(), request.maxTransaction?.toInt())
        syncLogger.info("{}: line digest read: range: {}, pageStart: {}, maxRefCount: {}", unitId, range, pageStart, maxRefCount)

        val entries = digestCache?.takeIf { it.first == range }?.second ?: computeDigest(unitId, range)
        val pageEnd = minOf(pageStart + maxRefCount, entries.size)
        val (status, pageNext) = if (pageEnd < entries.size) {
            Pair(ExploreLibrarySyncService.ReadStatus.MORE, pageEnd.toUInt())
        } else {
            Pair(ExploreLibrarySyncService.ReadStatus.SUCCESS, null)
        }
        val payload = ExploreLibrarySyncService.LineDigestPayload(entries.subList(minOf(pageStart, pageEnd), pageEnd))
        syncLogger.info("{}: Send LineDigestReadResponse: {}", unitId, status)
        return ExploreLibrarySyncService.LineDigestReadResponse(status, payload, pageNext, null)
    }

    /** Lines of the unit's collections edited in the range (their collection's tag was, or the line itself); the navigation item first. */
    private fun computeDigest(unitId: UnitId, range: TransactionRange): List<ExploreLibrarySyncService.LineDigestPayload.Entry> {
        val refs = RangeFilteredRefs(collectionDao, unitId, range)
        val includeGcj02 = deviceSyncCapabilityManager.isCapabilityEnabled(ExploreLibrarySyncService.SyncCapability.GCJ02)
        val lines = LinkedHashSet<LineEntity>()
        if (refs.inRangeRefs.isNotEmpty()) {
            lines.addAll(collectionDao.getLinesInCollections(refs.inRangeRefs, range.upToMax().min, range.upToMax().max, includeGcj02))
        }
        if (refs.outOfRangeRefs.isNotEmpty()) {
            lines.addAll(collectionDao.getLinesInCollections(refs.outOfRangeRefs, range.min, range.max, includeGcj02))
        }
        val entries = lines.map { line ->
            ExploreLibrarySyncService.LineDigestPayload.Entry(
                uuid = line.uuid,
                lineType = line.lineType.toServiceLineType(),
                partEditTimes = line.partHistories().mapValues { it.value.toHistoryPart() },
            )
        }.sortedByDescending { it.uuid == navigationItemUuid }
        digestCache = Pair(range, entries)
        return entries
    }

    /**
     * The device's digest: each part that the device edited later (or the app lacks) is asked for,
     * each that the app edited later gets the current transaction id so the device reads it. Lines
     * deleted in the app are left alone. Answers with the first line to send.
     */
    fun onLineDigestWriteRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.LineDigestWriteRequest,
    ): ExploreLibrarySyncService.LineDigestWriteResponse {
        val entries = request.digest?.entries.orEmpty()
        syncLogger.info("{}: line digest write: {} lines", unitId, entries.size)
        if (entries.isNotEmpty()) {
            val uuids = entries.map { it.uuid }
            val deleted = deleteDao.getDeletesImmediate(uuids, DeleteObjectType.ROUTE, DeleteObjectType.TRACK, DeleteObjectType.ACTIVITY, DeleteObjectType.COURSE).map { it.uuid }.toSet()
            val bumps = LinkedHashMap<LinePart, MutableList<UUID>>()
            entries.filterNot { it.uuid in deleted }.forEach { entry ->
                val ours = collectionDao.getLine(entry.uuid)?.partHistories().orEmpty()
                entry.partEditTimes.forEach { (part, theirEditTime) ->
                    val history = ours[part]
                    when (DigestOperation.resolve(theirEditTime, history?.editDate, history?.derived ?: false, true)) {
                        DigestOperation.RequestTheirs -> requestedLines.getOrPut(entry.uuid) { LinkedHashSet() }.add(part)
                        DigestOperation.BumpTransactionID -> bumps.getOrPut(part) { ArrayList() }.add(entry.uuid)
                        DigestOperation.None -> Unit
                    }
                }
            }
            if (bumps.isNotEmpty()) {
                processDigestBumps(bumps.map { Pair(it.key, it.value.toList()) }, collectionTransDao.getTransactionTime(TransactionKey.CURRENT))
            }
        }
        return ExploreLibrarySyncService.LineDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.SUCCESS, nextRequest())
    }

    /** The device sent a line (its item counts are reported by the caller); answers with the next line to send. */
    fun onLineDataReadyRequest(request: ExploreLibrarySyncService.LineDataReadyRequest): ExploreLibrarySyncService.LineDataReadyResponse {
        request.syncItem?.uuid?.let { requestedLines.remove(it) }
        syncLogger.info("{}: LineDataReadyRequest: {}", unitId, request.syncItem?.uuid)
        return ExploreLibrarySyncService.LineDataReadyResponse(nextRequest())
    }

    /** The device reads a stored line: its type and name, and its stats when the header asks for them. */
    fun onLineReadRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.LineReadRequest,
    ): ExploreLibrarySyncService.LineReadResponse {
        val header = request.lineDetail
        val line = header?.let { collectionDao.getLine(it.uuid) }
        if (header == null || line == null) {
            syncLogger.warn("{}: line to read not found: {}", unitId, header?.uuid)
            return ExploreLibrarySyncService.LineReadResponse(ExploreLibrarySyncService.ReadStatus.ERROR, null, null, null)
        }
        val stats = if (LinePart.STAT in header.parts) {
            lineDataStore.getLineData(line.uuid)?.toLineSummary(line.statsPartHistory)
        } else {
            null
        }
        val record = ExploreLibrarySyncService.LineRecord(line.uuid, line.lineType.toServiceLineType(), line.name ?: line.defaultName(), stats)
        return ExploreLibrarySyncService.LineReadResponse(ExploreLibrarySyncService.ReadStatus.SUCCESS, record, null, null)
    }

    /** The device's active line digest (whether it holds active line items); answers with the next line to send. */
    fun onActiveLineDigestWriteRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.ActiveLineDigestWriteRequest,
    ): ExploreLibrarySyncService.ActiveLineDigestWriteResponse {
        syncLogger.info("{}: active line digest: {}", unitId, request.payload?.status)
        return ExploreLibrarySyncService.ActiveLineDigestWriteResponse(ExploreLibrarySyncService.WriteStatus.SUCCESS, nextRequest())
    }

    /** Takes the first line still to ask for, with its parts; null when none is left. */
    private fun nextRequest(): ExploreLibrarySyncService.LineHeader? {
        val uuid = requestedLines.keys.firstOrNull() ?: return null
        val parts = requestedLines.remove(uuid).orEmpty()
        syncLogger.info("Requesting line: {}, parts: {}", uuid, parts)
        return ExploreLibrarySyncService.LineHeader(uuid, parts)
    }

    private fun LineEntity.partHistories(): Map<LinePart, PartHistory> = mapOf(
        LinePart.SUMMARY to summaryPartHistory,
        LinePart.POINTS to pointsPartHistory,
        LinePart.STAT to statsPartHistory,
        LinePart.DISPLAY to displayPartHistory,
        LinePart.SPORT to sportPartHistory,
    )

    private fun LineEntity.defaultName(): String? = when (lineType) {
        LineType.TRACK -> defaultNames.defaultTrackName
        LineType.ROUTE -> defaultNames.defaultRouteName
        LineType.COURSE -> defaultNames.defaultCourseName
        LineType.ACTIVITY -> defaultNames.defaultActivityName
        else -> null
    }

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
