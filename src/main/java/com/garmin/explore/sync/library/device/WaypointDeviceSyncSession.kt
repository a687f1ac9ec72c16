/*
 * Runs the waypoint part of a library sync with one device unit. A digest read sends the device a
 * paged list of local waypoint edit times, and a digest write compares the device's edit times
 * with local records. That comparison decides, per waypoint part, whether to request the device's
 * copy or bump the local transaction id. Waypoint data-ready calls then take in the requested
 * records, merge them and write them. Data reads answer the device's own part requests. The
 * session keeps state between calls, so a digest write must come before the data-ready calls whose
 * records it asked for: `requestedWaypoints` is filled by the digest write, drained as records
 * arrive and cut into batches.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.explore.sync.logging.SyncLogger
import com.garmin.sync.TransactionKey
import app.device.UnitId
import app.library.entity.CollectionDao
import app.library.entity.WaypointEntity
import app.library.entity.CountDao
import app.library.entity.DeleteDao
import app.library.entity.DeleteEntity
import app.library.entity.ImportExportRepository
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.TransactionRange
import java.util.Date
import java.util.HashSet
import java.util.UUID

/**
 * One instance holds the pending requests, pending writes and cached digest for a single session,
 * so its methods are meant to be called in protocol order on the same object.
 */
class WaypointDeviceSyncSession(
    private val delayedWriter: CollectionDataDelayedWriter,
    private val deviceSyncCapabilityManager: DeviceSyncCapabilityManager,
    private val defaultNames: DefaultNames,
    private val collectionDb: ImportExportRepository,
    private val collectionDao: CollectionLineStore,
    private val collectionListDao: CollectionDao,
    private val collectionTransDao: TransactionDao,
    private val transUpdateDao: CountDao,
    private val deleteDao: DeleteDao,
    private val syncLogger: SyncLogger,
    private val sessionUuid: UUID?
) {
    /**
     * Reused across paged digest reads while the transaction range and note flag stay the same; it
     * also supplies the default page size when a request omits maxRefCount.
     */
    private var digestCache: WaypointDigestReadData? = null
    /**
     * Empty until a digest write supplies capabilities, so note parts from the device are ignored
     * before then.
     */
    private var wptCapabilities : Set<ExploreLibrarySyncService.WaypointCapability> = setOf()
    /**
     * Caps how many part requests go into each WaypointDataReady; a digest write may overwrite the
     * default of 5.
     */
    private var maxRequestCount: Int = 5
    /**
     * DATA is listed before NOTE, so pending data requests use up the per-batch cap first.
     */
    private val waypointParts =
        listOf(
            ExploreLibrarySyncService.WaypointPart.DATA,
            ExploreLibrarySyncService.WaypointPart.NOTE
        )
    /**
     * Uuids per part that the session has asked the device for; a uuid stays here until a record
     * carrying that part arrives, so unanswered requests are sent again in later batches.
     */
    private val requestedWaypoints = ListMultiMap<ExploreLibrarySyncService.WaypointPart, UUID>()
    /**
     * Uuids per part whose local transaction id is to be bumped; emptied by updateTransactionIds
     * after each digest write.
     */
    private val bumpTransactionIds = ListMultiMap<ExploreLibrarySyncService.WaypointPart, UUID>()
    /**
     * Received records merged per uuid and waiting to be written; a record without a data part
     * stays here until a later record for the same uuid supplies one.
     */
    private val waypointEntries = hashMapOf<UUID, WaypointEntity>()

    // logic: determine whether to request their data, bump transaction ID, or do nothing, given our local edit time and transaction
    // and their edit time.
    private fun applyDigestOperation(
        uuid: UUID,
        part: ExploreLibrarySyncService.WaypointPart,
        theirEditTime: ExploreLibrarySyncService.EditTime,
        ourDate: Date?,
        ourIsImported: Boolean
    ) {
        val digestOp = DigestOperation.resolve(
            theirEditTime,
            ourDate,
            ourIsImported,
            true
        )

        // Only two outcomes change session state; every other result leaves both maps untouched,
        // so the waypoint is neither requested nor bumped.
        when (digestOp) {
            DigestOperation.BumpTransactionID -> {
                bumpTransactionIds.put(part, uuid)
            }
            DigestOperation.RequestTheirs -> {
                requestedWaypoints.put(part, uuid)
            }
            else -> {
                // No action needed
            }
        }
    }

    /**
     * Every return path reports SUCCESS; missing waypoints are signalled by records whose parts
     * are both null, not by an error status.
     */
    private fun readWaypoints(request: ExploreLibrarySyncService.WaypointDataReadRequest): ExploreLibrarySyncService.WaypointDataReadResponse {
        val read = request.dataRequest
            ?: return ExploreLibrarySyncService.WaypointDataReadResponse(
                ExploreLibrarySyncService.ReadStatus.SUCCESS,
                listOf()
            )

        val requestUuids = read.entries.map { element -> element.uuid }

        // Keeps each request entry's own part, in request order and with duplicates, so the
        // response lines up one-to-one with the request.
        val refs = read.entries.map { element -> UUIDAndWaypointPart(element.uuid, element.part) }

        if (requestUuids.isEmpty()) {
            return ExploreLibrarySyncService.WaypointDataReadResponse(
                ExploreLibrarySyncService.ReadStatus.SUCCESS,
                listOf()
            )
        }

        // One lookup for all requested uuids; each entry is then matched against this list in
        // memory.
        var waypoints = collectionDao.getWaypointsByUuids(requestUuids)

        // If none exist locally, every request entry gets an empty record rather than the response
        // being cut short.
        if (waypoints.isEmpty()) {
            return ExploreLibrarySyncService.WaypointDataReadResponse(
                status = ExploreLibrarySyncService.ReadStatus.SUCCESS,
                data = read.entries.map { element ->
                    ExploreLibrarySyncService.WaypointRecord(element.uuid, null, null)
                }
            )
        } else {
            // Every branch below yields a record, so the response has exactly one record per
            // request entry.
            val responses = refs.mapNotNull { ref ->
                val uuidAndFormat = ref
                val found = waypoints.find { waypoint ->
                    waypoint.uuid == uuidAndFormat.uuid
                }

                if (found == null) {
                    syncLogger.info("Waypoint not found in database. uuid \"{}\"", uuidAndFormat.uuid)

                    ExploreLibrarySyncService.WaypointRecord(
                        uuidAndFormat.uuid,
                        null,
                        null
                    )
                } else if (uuidAndFormat.part == null) {
                    syncLogger.info("Waypoint part is null. uuid \"{}\"", uuidAndFormat.uuid)

                    // A found waypoint with no part requested is answered with neither part.
                    ExploreLibrarySyncService.WaypointRecord(uuidAndFormat.uuid, null, null)
                } else {
                    syncLogger.info("Read: waypoint: {}, name: \"{}\", part: {}", found.uuid, found.name, uuidAndFormat.part!!)

                    // Builds a record holding only the requested part, with the default waypoint
                    // name passed along for toPart to use.
                    found.toPart(uuidAndFormat.part!!, defaultNames.defaultWaypointName)
                }
            }
            return ExploreLibrarySyncService.WaypointDataReadResponse(ExploreLibrarySyncService.ReadStatus.SUCCESS, responses)
        }
    }

    /**
     * Uses the capabilities from the last digest write, not the ones sent with a digest read.
     */
    private fun supportsNotes(): Boolean {
        return wptCapabilities.contains(ExploreLibrarySyncService.WaypointCapability.NOTE)
    }

    private fun computeDigest(
        sessionId: UnitId,
        range: TransactionRange,
        maxRefCount: Int,
        supportsNotes: Boolean
    ): WaypointDigestReadData {
        val cached = digestCache

        // The cache key is the range plus the note flag only; a different maxRefCount still reuses
        // the cached digest with its earlier maxRef.
        if (cached != null && cached.range == range && cached.includeNote == supportsNotes) {
            return cached
        }

        // Drop the cached digest before rebuilding it
        digestCache = null


        // Splits this unit's collection references into in-range and out-of-range groups, which
        // are queried below with different transaction bounds.
        val waypointRefs = RangeFilteredRefs(collectionDao, sessionId, range)
        // A set, so a waypoint returned by both queries appears once in the digest.
        val waypointLines  = hashSetOf<WaypointEntity>()

        if (waypointRefs.inRangeRefs.isNotEmpty()) {
            // In-range collections are queried with the bounds of range.upToMax(), whereas
            // out-of-range collections below use the range as given.
            waypointLines.addAll(collectionDao.getWaypointsInCollections(
                collectionList = waypointRefs.inRangeRefs,
                from = range.upToMax().min,
                to = range.upToMax().max,
                includeGcj02 = deviceSyncCapabilityManager.isCapabilityEnabled(ExploreLibrarySyncService.SyncCapability.GCJ02)
            ))
        }

        if (waypointRefs.outOfRangeRefs.isNotEmpty()) {
            waypointLines.addAll(collectionDao.getWaypointsInCollections(
                collectionList = waypointRefs.outOfRangeRefs,
                from = range.min,
                to = range.max,
                includeGcj02 = deviceSyncCapabilityManager.isCapabilityEnabled(ExploreLibrarySyncService.SyncCapability.GCJ02)
            ))
        }

        val entries = waypointLines.map { collectionItem ->
            val imported = collectionItem.dataPartHistory.derived
            syncLogger.info("Added waypoint ref: {} \"{}\"", collectionItem.uuid, collectionItem.name )
            return@map ExploreLibrarySyncService.WaypointDigestPayload.Entry.Update(
                uuid = collectionItem.uuid,
                dataEditTime = ExploreLibrarySyncService.EditTime(collectionItem.dataPartHistory.editDate, imported),
                noteEditTime =
                if (supportsNotes && collectionItem.hasNotePart()) {
                    collectionItem.notePartHistory.toHistoryPart()
                } else {
                    null
                }
            )
        }

        // Moves the entry whose uuid equals sessionUuid to the front. For example, with a as that
        // entry and b not, false.compareTo(true) is -1, so a sorts first. The stable sort keeps
        // all other entries in set order, and a null sessionUuid leaves the order unchanged.
        val sessionEntries = entries.sortedWith { a, b ->
            val aEndpoint = a.uuid == sessionUuid
            val bEndpoint = b.uuid == sessionUuid
            bEndpoint.compareTo(aEndpoint)
        }

        val digest = WaypointDigestReadData(
            range = range,
            maxRef = maxRefCount,
            includeNote = supportsNotes,
            refList = sessionEntries
        )
        // Stored so the following page requests for the same range skip the database queries.
        digestCache = digest
        return digest
    }

    fun processDataReady(unitId: UnitId, request: ExploreLibrarySyncService.WaypointDataReadyRequest) {
        // A missing status is only logged and the records are still processed; only an explicit
        // ERROR stops processing.
        if (request.status == null) {
            syncLogger.error("Missing request status")
        } else if (request.status == ExploreLibrarySyncService.ReadStatus.ERROR) {
            syncLogger.warn("Received READ_STATUS_ERROR")
            return
        }

        // With no records in this call, entries still pending from earlier calls are not written
        // either.
        if (request.waypoints.isEmpty()) {
            return
        }

        // Every record in this call is stamped with the same current transaction time, narrowed to
        // Int.
        val tranId = collectionTransDao.getTransactionTime(TransactionKey.CURRENT).toInt()

        // Local records for this call's uuids, used for merging and later to tell creates from
        // edits.
        val waypoints = collectionDao.getWaypointsByUuids(request.waypoints.map { element -> element.uuid })
            .associateBy { it.uuid }

        request.waypoints.forEach { data ->
            val uuid = data.uuid

            // isRequested also removes the matching request entries, so a second copy of the same
            // part is rejected as unrequested.
            if (!isRequested(data)) {
                syncLogger.warn("Received waypoint that wasn't requested")
                return@forEach
            }

            val newWaypoint = data.toWaypoint(tranId)

            if (newWaypoint == null) {
                syncLogger.warn("Received invalid waypoint")
                return@forEach
            }

            val oldWaypoint = waypoints[uuid]

            // The incoming record is merged with the local one when it exists; a waypoint new to
            // the database is taken as received.
            val dataToWrite = oldWaypoint?.let { newWaypoint.mergeWaypoint(it) } ?: newWaypoint

            // Entries build up for the whole session and are merged with anything already received
            // for the same uuid. Entries are removed once written, so each call writes only the
            // writable entries not yet written.
            waypointEntries[uuid] = waypointEntries[uuid]?.mergeWaypoint(dataToWrite) ?: dataToWrite
        }

        // Only entries with a data part are written. Create versus edit is decided by the local
        // records looked up for this call's uuids alone.
        val (toCreate, toEdit) = waypointEntries.values.filter { it.hasDataPart() }
            .onEach {
                syncLogger.info("Write waypoint: {}, name: \"{}\"", it.uuid, it.name)
            }
            .partition { !waypoints.keys.contains(it.uuid) }

        // Write updates
        writeWaypointList(unitId, tranId, toCreate, toEdit)
        (toCreate + toEdit).forEach { waypointEntries.remove(it.uuid) }
    }

    /**
     * Check that each part carried by the waypoint was requested
     */
    private fun isRequested(data: ExploreLibrarySyncService.WaypointRecord): Boolean {
        // Parts that are not keys of requestedWaypoints are not checked, so a record carrying only
        // such parts counts as requested.
        val uuid = data.uuid
        // Iterates over a copy of the keys because remove may change the map during the loop.
        requestedWaypoints.keySet().toList().forEach { part ->
            if (data.hasPart(part) && !requestedWaypoints.remove(part, uuid)) {
                return false
            }
        }

        return true
    }

    /**
     * Collect up to maxRequestCount of requested waypoints
     */
    private fun collectWaypointRequests(): ExploreLibrarySyncService.WaypointDataReady? {
        // Counts every pending uuid, including those past the cap, so null is returned only when
        // nothing at all is pending.
        var totalWaypoints = 0
        val entryLists = waypointParts.map { part ->
            // Collect up to maxRequestCount of requested waypoints from request list
            val uuids = requestedWaypoints.get(part)
            uuids.mapNotNull { uuid ->
                syncLogger.info("Requesting waypoint: {}, part: {}", uuid, part)

                totalWaypoints++
                if (totalWaypoints < maxRequestCount + 1) {
                    uuid.newPartKey(part)
                } else {
                    null
                }
            }
        }
        val requests = entryLists.flatten()
        return if (totalWaypoints == 0) {
            null
        } else {
            ExploreLibrarySyncService.WaypointDataReady(requests)
        }
    }

    fun onDataReadyRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.WaypointDataReadyRequest
    ): ExploreLibrarySyncService.WaypointDataReadyResponse {
        syncLogger.info("{}: WaypointDataReadyRequest: status: {}", unitId, request.status)

        // Received records are handled first, so the next batch reflects requests that were just
        // answered.
        processDataReady(unitId, request)

        val requests = collectWaypointRequests()

        syncLogger.info("{}: Send WaypointDataReadyResponse: {}", unitId, requests != null)
        // A null request set tells the device that nothing more is wanted.
        return ExploreLibrarySyncService.WaypointDataReadyResponse(requests)
    }

    fun onDigestReadRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.WaypointDigestReadRequest
    ): ExploreLibrarySyncService.WaypointDigestReadResponse {
        // Missing bounds stay null and go into TransactionRange as they are.
        val minTransactionCount : Int? = request.minTransaction?.toInt()
        val maxTransactionCount: Int? = request.maxTransaction?.toInt()
        val pageStart: Int = request.pageStart?.toInt() ?: 0
        // Falls back from the request to the cached digest's page size and then to 5.
        val maxRefCount: Int = request.maxRefCount?.toInt() ?: digestCache?.maxRef ?: 5
        // These capabilities only decide whether this digest carries note times; they are not
        // stored in wptCapabilities.
        val waypointCapabilities: Set<ExploreLibrarySyncService.WaypointCapability> = request.waypointCapabilities ?: emptySet()
        val supportsNotes: Boolean = waypointCapabilities.contains(ExploreLibrarySyncService.WaypointCapability.NOTE)
        val wptCapabilitiesStr = waypointCapabilities.joinToString(separator = "")
        val sessionCapabilities = deviceSyncCapabilityManager.capabilities

        syncLogger.info("{}: minTransaction: {}, maxTransaction: {}, pageStart: {}, maxRefCount: {}, wptCapabilities: {}, sessionCapabilities: {}", unitId, minTransactionCount, maxTransactionCount, pageStart, maxRefCount, wptCapabilitiesStr, sessionCapabilities)

        val digestData = computeDigest(
            unitId,
            TransactionRange(
                minTransactionCount,
                maxTransactionCount
            ),
            maxRefCount,
            supportsNotes
        )

        // With 12 refs, pageStart 5 and maxRefCount 5, pageEnd is 10 and the reply is MORE with
        // next page 10. From 10 it ends at 12 with SUCCESS.
        val pageEnd = Math.min(pageStart + maxRefCount, digestData.refList.size)

        // pageStart must not exceed the digest size, or subList throws IndexOutOfBoundsException.
        val payloads = digestData.refList.subList(pageStart, pageEnd)
        payloads.forEach { payload ->
            syncLogger.info("{}: Waypoint digest: waypoint: {}", unitId, payload.uuid)
        }

        val payload =
            ExploreLibrarySyncService.WaypointDigestPayload(payloads)

        val (status, pageNext) = if (pageEnd < digestData.refList.size ) {
            Pair(ExploreLibrarySyncService.ReadStatus.MORE, pageEnd.toUInt())
        } else {
            Pair(ExploreLibrarySyncService.ReadStatus.SUCCESS, null)
        }

        syncLogger.info("{}: Send WaypointDigestReadResponse: {}", unitId, status)

        return ExploreLibrarySyncService.WaypointDigestReadResponse(status, payload, pageNext, null)
    }

    fun onDigestWriteRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.WaypointDigestWriteRequest
    ): ExploreLibrarySyncService.WaypointDigestWriteResponse {
        // Absent fields keep the values from earlier digest writes or the defaults.
        request.waypointCapabilities?.let { wptCapabilities = it }
        request.maxRequestCount?.let { maxRequestCount = it.toInt() }

        // -1 in the log marks a request without a digest, as distinct from an empty one.
        val wptCount  : Int = request.digest?.let { digest -> digest.entries.size } ?: -1
        syncLogger.info("{}: wptCapabilities: {}, maxRequestCount: {}, wptCount: {}", unitId, wptCapabilities.joinToString(separator = ","), maxRequestCount, wptCount)

        // Apply digest of waypoint changes and determine list of UUIDs to request
        applyWaypointDigestWrites(request)

        // Send the first set of requests with the response
        val requests = collectWaypointRequests()

        // The reply is SUCCESS whatever the digest contained.
        val status = ExploreLibrarySyncService.WriteStatus.SUCCESS
        syncLogger.info("{}: Send WaypointDigestWriteResponse: {}", unitId, status)

        // The first request batch rides on this reply; later batches go out in data-ready
        // responses.
        return ExploreLibrarySyncService.WaypointDigestWriteResponse(status, requests)
    }

    fun onDataReadRequest(
        unitId: UnitId,
        request: ExploreLibrarySyncService.WaypointDataReadRequest
    ): ExploreLibrarySyncService.WaypointDataReadResponse {
        val read = request.dataRequest

        if (read != null) {
            syncLogger.info("{}: Requested waypoint count: {}", unitId, read.entries.size)
        } else {
            syncLogger.info("{}: No data request", unitId)
        }

        // Only adds logging; all lookup and response building happens in readWaypoints.
        return readWaypoints(request)
    }

    private fun applyWaypointDigestWrites(request: ExploreLibrarySyncService.WaypointDigestWriteRequest) {
        // Without a digest nothing is requested, bumped or deleted.
        val digest = request.digest ?: return

        val deleteRefs = digest.entries.mapNotNull { element ->
            if (element is ExploreLibrarySyncService.WaypointDigestPayload.Entry.Delete) {
                element.uuid
            } else {
                null
            }
        }

        deleteRefs.forEach { uuid ->
            syncLogger.info("Received waypoint delete: {}", uuid)
        }

        // Keyed by uuid, so if the digest repeats a uuid, the last update entry wins.
        val waypointRefs = digest.entries.mapNotNull { element ->
            element as? ExploreLibrarySyncService.WaypointDigestPayload.Entry.Update
        }.map { element ->
            val dataEdit = element.dataEditTime?.editDate
            val noteEdit = element.noteEditTime?.editDate

            syncLogger.info("Waypoint: {}, dataEditTime: {}, noteEditTime: {}", element.uuid, dataEdit, noteEdit)
            Pair(element.uuid, element)
        }.toMap()

        if (waypointRefs.isNotEmpty()) {
            val waypoints = collectionDao.getWaypointsByUuids(waypointRefs.keys.toList()).associateBy { it.uuid }
            // Local deletes of points for the same uuids; applyWaypointChange skips those
            // waypoints.
            val deletes = deleteDao.getDeletesImmediate(waypointRefs.keys.toList(), DeleteObjectType.POINT).associateBy { it.uuid }

            waypointRefs.forEach { (uuid, element) ->
                applyWaypointChange(uuid, element, waypoints, deletes)
            }

            // Bumps are applied once, after every update entry has been compared.
            updateTransactionIds()
        }

        if (deleteRefs.isNotEmpty()) {
            // Device deletes are stored with the current transaction time after updates are
            // applied. The delete lookup above was made before this insert, so a uuid both updated
            // and deleted in one digest is still compared.
            val tranId: Long = collectionTransDao.getTransactionTime(TransactionKey.CURRENT)
            deleteDao.insertDeletes(deleteRefs, tranId)
        }
    }

    /**
     * Logic : compare local database record with a digest entry received from device. If the current waypoint is deleted, ignore it.
     */
    private fun applyWaypointChange(
        uuid: UUID,
        entry: ExploreLibrarySyncService.WaypointDigestPayload.Entry.Update,
        waypoints: Map<UUID, WaypointEntity>,
        deletes: Map<UUID, DeleteEntity>
    ) {
        // A waypoint deleted locally is neither requested nor bumped, whatever edit time the
        // device reports.
        if (deletes.containsKey(uuid)) {
            return
        }

        val waypoint = waypoints[uuid]

        entry.dataEditTime?.let {
            // With no local waypoint, a null date and a false derived flag go to the comparison.
            applyDigestOperation(uuid, ExploreLibrarySyncService.WaypointPart.DATA, it, waypoint?.dataPartHistory?.editDate, waypoint?.dataPartHistory?.derived ?: false)
        }

        if (supportsNotes()) {
            entry.noteEditTime?.let {
                applyDigestOperation(uuid, ExploreLibrarySyncService.WaypointPart.NOTE, it, waypoint?.notePartHistory?.editDate, waypoint?.notePartHistory?.derived ?: false)
            }
        }
    }

    /**
     * Does nothing when no comparison asked for a bump, so no dataset block is opened.
     */
    private fun updateTransactionIds() {
        if (bumpTransactionIds.isEmpty()) {
            return
        }

        collectionDb.exportDataset {
            // One transaction time is read once and applied to every bumped uuid of both parts.
            var tranId = collectionTransDao.getTransactionTime(TransactionKey.CURRENT)
            bumpTransactionIds.keySet().forEach { part ->
                val bumpUuids = bumpTransactionIds.get(part).toList()

                when (part) {
                    // Data-part bumps and note-part bumps go through different counting calls on
                    // transUpdateDao.
                    ExploreLibrarySyncService.WaypointPart.DATA -> transUpdateDao.countCoordinates(bumpUuids, tranId)
                    ExploreLibrarySyncService.WaypointPart.NOTE -> transUpdateDao.countPoints(bumpUuids, tranId)
                    else -> throw IllegalArgumentException("Unexpected WaypointPart value")
                }
            }
        }
        // Cleared only after the block returns; if the block throws, the pending bumps remain.
        bumpTransactionIds.clear()
    }

    /**
     * Write new and edited waypoints to the database.
     */
    private fun writeWaypointList(
        unitId: UnitId,
        tranId: Int,
        create: List<WaypointEntity>,
        edit: List<WaypointEntity>
    ) {
        val list = create + edit
        if( list.isEmpty() ) {
            return
        }

        val activeCollection = collectionListDao.getActiveCollection(unitId)

        // A missing active collection is only logged: the waypoints are still written, but new
        // ones are not tagged.
        if (activeCollection?.collectionUuid == null) {
            // Active Collection was null while adding Waypoints.
            syncLogger.error("Active Collection for {}  was null while adding waypoints.", unitId)
        }

        val collections = collectionDao.getCollectionsForUnit(unitId)

        val collectionIds = collections.map { element -> element.collection }

        // Uuids already tagged, and not marked removed, in any of the unit's collections.
        val addedWaypointIds: HashSet<UUID> = hashSetOf()
        collectionIds.forEach{ collectionId ->
            val tags: List<TagEntity> = collectionDao.getObjectsInCollection(collectionId)
            for (tag in tags) {
                if (!tag.info.isRemovedFromCollection)
                    addedWaypointIds.add(tag.taggedItem);
            }
        }


        // One shared tag record, stamped with the current time and this call's transaction id, for
        // every new waypoint tagged below.
        val newCollectionItem = TagInfo(
            part = PartHistory(Date(), tranId, false),
            isRemovedFromCollection = false,
            objectType = CollectionObjectReference.Type.POINT
        )

        // Only newly created waypoints are tagged, and only when no collection of the unit already
        // holds them, so edits never change collection membership.
        create.forEach { waypoint ->
            // check to see if it is in their activeCollection, if not, add to it
            if (activeCollection?.collectionUuid != null && !addedWaypointIds.contains(waypoint.uuid)) {

                delayedWriter.queueTag(
                    TagEntity(
                        collection = activeCollection.collectionUuid!!,
                        taggedItem = waypoint.uuid,
                        info = newCollectionItem
                    )
                )
            }
        }
        // Waypoints are written and queued in one transaction.
        collectionDb.exportDataset {
            // Creates and edits go in one insert call with the same transaction id.
            collectionDao.insertWaypoints(list, tranId.toLong())
            delayedWriter.queueWaypoints(list)
        }
    }
}
