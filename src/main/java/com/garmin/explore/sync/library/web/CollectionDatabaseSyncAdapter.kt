/*
 * Connects the collection database to the web library sync in two directions: it builds and reads
 * what the app sends up, and compares and writes what the server sends down. For the upload,
 * getChangesForComponent collects the items and deletes whose part transactions lie in a range,
 * and buildAppDigest turns them into per-part edit dates. For the server's digest,
 * preProcessDigest loads the stored items it names, processDigest decides per part whether to ask
 * the server or re-upload, and processDigestUpdateDb applies the deletes and the re-uploads.
 * getDbItemsForSyncDigestResponse reads the parts the server asked for, and writeChanges stores
 * the parts it sent. processDigest and processDigestUpdateDb rely on the same fixed part order for
 * each kind of item.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import app.activity.model.DataCollection
import app.activity.model.MapItem
import app.activity.model.Timestamped
import app.device.UnitId
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.CollectionListEntity
import app.library.entity.CountDao
import app.library.entity.DeleteDao
import app.library.entity.DeleteEntity
import app.library.entity.ImportExportRepository
import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.SyncDao
import app.library.entity.SyncEventEntity
import app.library.entity.TransactionDao
import app.library.entity.UnitIdDate
import app.library.entity.WaypointEntity
import com.garmin.account.database.CustomerInfoDao
import com.garmin.account.database.ExploreWebSyncHistoryEntity
import com.garmin.explore.library.database.dao.toDeleteObjectType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.explore.sync.library.device.toDbCoordinateSystem
import com.garmin.explore.sync.library.device.toSyncCoordinateSystem
import com.garmin.explore.sync.logging.SyncLogger
import com.garmin.explore.sync.websync.ItemUpdate
import com.garmin.explore.sync.websync.SyncChange
import com.garmin.explore.sync.websync.SyncDataComparision
import com.garmin.explore.sync.websync.SyncDigestComparison
import com.garmin.explore.sync.websync.SyncTimeComparator
import com.garmin.sync.SyncComponent
import com.garmin.sync.SyncLineType
import com.garmin.sync.TransactionKey
import com.garmin.sync.parts.SyncCollectionPart
import io.reactivex.Completable
import io.reactivex.Single
import librarydata.LineDataStore
import java.util.Date
import java.util.UUID

/**
 * Mediator between the collection database and the web library sync: it builds the app's digest of
 * waypoints, lines, collections and collection lists from the stored part histories, compares the
 * server's digest with them, reads what the server wants and writes what the server sends.
 */
class CollectionDatabaseSyncAdapter(
    private val database: ImportExportRepository,
    private val collectionLineStore: CollectionLineStore,
    private val deleteDao: DeleteDao,
    private val countDao: CountDao,
    private val transactionDao: TransactionDao,
    private val collectionDao: CollectionDao,
    private val lineDao: LineDao,
    private val lineDataStore: LineDataStore,
    private val syncDao: SyncDao,
    private val customerInfoDao: CustomerInfoDao,
    private val syncLogger: SyncLogger,
    private val syncStateStore: SyncStateStore,
) {

    /** The server's digest of one kind with the stored items it names. */
    sealed class SyncInput {
        /**
         * The sync's transaction. processDigest narrows it to Int for the delete rows it builds,
         * and passes it unchanged into ProcessDigestComplete.
         */
        abstract val transactionId: Long

        /**
         * local holds only the waypoints the digest names. localDeletes also covers ids that are
         * only in the server's delete list.
         */
        data class WaypointInput(
            override val transactionId: Long,
            val digest: SyncUpdates.WaypointUpdates,
            val local: List<WaypointEntity>,
            val localDeletes: List<DeleteEntity>,
        ) : SyncInput()

        /**
         * Lines of one type only: preProcessDigest filters by the digest's lineType.
         */
        data class LineInput(
            override val transactionId: Long,
            val digest: SyncUpdates.LineUpdates,
            val local: List<LineEntity>,
            val localDeletes: List<DeleteEntity>,
        ) : SyncInput()

        /**
         * tags are every tag row of the named collections. A collection's objects part has no row
         * of its own and is computed from these tags.
         */
        data class CollectionInput(
            override val transactionId: Long,
            val digest: SyncUpdates.CollectionUpdates,
            val local: List<CollectionEntity>,
            val localDeletes: List<DeleteEntity>,
            val tags: List<TagEntity>,
        ) : SyncInput()

        /** The stored collection-list rows and active collections of the digest's units. */
        data class CollectionListInput(
            override val transactionId: Long,
            val digest: SyncUpdates.CollectionListUpdates,
            val local: List<Any>,
        ) : SyncInput()
    }

    /**
     * What the server's digest leads to: the parts to ask the server for, the stored parts to
     * upload again (their transaction id is moved into this sync) and the deletes to apply.
     */
    data class ProcessDigestComplete(
        val syncDigestResponse: SyncItems,
        val bumpParts: List<Any>,
        val deletes: List<DeleteEntity>,
        val transactionId: Long,
    )

    // region app digest

    fun getChangesForComponent(component: SyncComponent, transactionRange: LongRange): Single<SyncChange> =
        Single.fromCallable {
            /**
             * Each branch gathers the stored items whose part transactions fall in
             * transactionRange, together with the deletes recorded in that range. Any other
             * component throws.
             */
            when (component) {
                // A waypoint is kept when either of its two parts changed in the range. The filter
                // runs in memory over all stored waypoints.
                SyncComponent.WAYPOINT -> SyncChange.PointChanges(
                    localDeletes = deletesInRange(DeleteObjectType.POINT, transactionRange),
                    localPoints = collectionLineStore.getAllWaypoints().filter {
                        // transactionId is converted to Long so it can be tested against the
                        // LongRange.
                        it.dataPartHistory.transactionId.toLong() in transactionRange ||
                            it.notePartHistory.transactionId.toLong() in transactionRange
                    },
                )
                // The four line components share one branch and differ only in the line type.
                SyncComponent.ROUTE, SyncComponent.TRACK, SyncComponent.ACTIVITY, SyncComponent.COURSE -> {
                    // This depends on SyncComponent, LineType and SyncLineType using the same
                    // constant names. If a name has no match, valueOf throws
                    // IllegalArgumentException.
                    val lineType = LineType.valueOf(component.name)
                    // The line query and the delete query both receive the same range.
                    SyncChange.LineChanges(
                        localDeletes = deletesInRange(lineType.toDeleteObjectType(), transactionRange),
                        localLines = lineDao.getLinesByBounds(transactionRange, lineType),
                        lineType = SyncLineType.valueOf(component.name),
                    )
                }
                // Metadata rows and object uuids are read separately, because a collection's tags
                // can change without its own row changing.
                SyncComponent.COLLECTION -> SyncChange.LocalObjectChanges(
                    localDeletes = deletesInRange(DeleteObjectType.COLLECTION, transactionRange),
                    localMetadata = collectionLineStore.getCollectionsInTransactionRange(transactionRange),
                    localObject = collectionLineStore.getCollectionUuidsInTransactionRange(transactionRange),
                )
                // Per unit, the rows and dates of active collections and of collection lists in
                // the range. buildAppDigest keys both by unitId.
                SyncComponent.COLLECTION_LIST -> SyncChange.ActiveCollectionChanges(
                    activeCollectionUnitIdDates = collectionDao.listLineDataEntities(transactionRange),
                    collectionListUnitIdDates = collectionDao.listLineData(transactionRange),
                )
                else -> throw IllegalArgumentException("Cannot process this sync component $component in this adapter")
            }
        }

    /**
     * Both ends of the LongRange are passed, and a LongRange includes its last value. For example,
     * 10..20 sends 10 and 20.
     */
    private fun deletesInRange(type: DeleteObjectType, range: LongRange): List<DeleteEntity> =
        deleteDao.getDeletesInRange(arrayOf(type), range.first, range.last)

    /**
     * Only parts whose transaction lies in the range carry their edit date; an item none of whose
     * parts changed in the range is left out.
     */
    fun buildAppDigest(info: SyncChange, transactionRange: LongRange): SyncUpdates = when (info) {
        is SyncChange.PointChanges -> SyncUpdates.WaypointUpdates(
            updates = info.localPoints.map { it as WaypointEntity }.map {
                // The part order is data then note. A waypoint whose two parts both came out of
                // toVersion with a null date is then dropped.
                SyncWaypointPartsInfo(
                    it.uuid,
                    data = it.dataPartHistory.toVersion(transactionRange),
                    note = it.notePartHistory.toVersion(transactionRange),
                )
            }.filterNot { it.data.editDate == null && it.note.editDate == null },
            deletes = info.localDeletes.map { (it as DeleteEntity).uuid },
        )
        is SyncChange.LineChanges -> SyncUpdates.LineUpdates(
            updates = info.localLines.map { it as LineEntity }.map {
                // Each of the six parts goes through toVersion. A line stays in the list when at
                // least one part kept its edit date.
                SyncLinePartsInfo(
                    it.uuid,
                    points = it.pointsPartHistory.toVersion(transactionRange),
                    summary = it.summaryPartHistory.toVersion(transactionRange),
                    stats = it.statsPartHistory.toVersion(transactionRange),
                    display = it.displayPartHistory.toVersion(transactionRange),
                    sport = it.sportPartHistory.toVersion(transactionRange),
                    assetTracking = it.assetTrackingPartHistory.toVersion(transactionRange),
                )
            }.filterNot { info ->
                listOf(info.points, info.summary, info.stats, info.display, info.sport, info.assetTracking)
                    .all { it.editDate == null }
            },
            deletes = info.localDeletes.map { (it as DeleteEntity).uuid },
            lineType = info.lineType,
        )
        is SyncChange.LocalObjectChanges -> {
            // Collections whose metadata row changed in the range, keyed by uuid.
            val metadata = info.localMetadata.map { it as CollectionEntity }.associateBy { it.uuid }
            // Set plus list gives a set, so a collection that changed in both ways appears once. A
            // collection that is only in localObject gets metadata SyncPartVersion(null, false).
            val uuids = metadata.keys + info.localObject.map { it as UUID }
            // Tags are loaded for every candidate collection, so the objects version can be
            // computed from its latest tag.
            val tags = collectionLineStore.getTagsByCollectionUuids(uuids.toList()).groupBy { it.collection }
            SyncUpdates.CollectionUpdates(
                updates = uuids.map { uuid ->
                    SyncCollectionPartsInfo(
                        uuid,
                        objects = tags[uuid].orEmpty().map { it.info.part }.objectsHistory().toVersion(transactionRange),
                        metadata = metadata[uuid]?.metadataPart?.toVersion(transactionRange) ?: SyncPartVersion(null, false),
                    )
                }.filterNot { it.objects.editDate == null && it.metadata.editDate == null },
                deletes = info.localDeletes.map { (it as DeleteEntity).uuid },
            )
        }
        is SyncChange.ActiveCollectionChanges -> {
            // associateBy keeps the last row for a unit. Each unit therefore has at most one date
            // per side.
            val lists = info.collectionListUnitIdDates.map { it as UnitIdDate }.associateBy { it.unitId }
            val actives = info.activeCollectionUnitIdDates.map { it as UnitIdDate }.associateBy { it.unitId }
            // The union of units that changed on either side. These dates are taken as stored,
            // without the range check of toVersion, and no deletes are sent.
            SyncUpdates.CollectionListUpdates(
                updates = (lists.keys + actives.keys).map { unitId ->
                    SyncCollectionListPartsInfo(
                        unitId,
                        collectionList = lists[unitId]?.let { SyncPartVersion(it.date, it.derived) } ?: SyncPartVersion(null, false),
                        activeCollection = actives[unitId]?.let { SyncPartVersion(it.date, it.derived) } ?: SyncPartVersion(null, false),
                    )
                },
                deletes = emptyList(),
            )
        }
        else -> throw IllegalArgumentException("Wrong type to be computed here.")
    }

    // The edit date counts only when its transaction lies in the range and it was ever set.
    private fun PartHistory.toVersion(range: LongRange) =
        SyncPartVersion(if (transactionId.toLong() !in range || editDate.time == 0L) null else editDate, derived)

    // A collection's objects part is as new as its latest tag.
    private fun List<PartHistory>.objectsHistory(): PartHistory = maxByOrNull { it.editDate } ?: PartHistory()

    // endregion

    // region server digest

    fun preProcessDigest(digest: SyncUpdates, transactionId: Long): Single<SyncInput> = Single.fromCallable {
        // Each branch loads the stored items the server names, plus local deletes among the
        // updated ids and the server's deleted ids. processDigest uses these to skip items already
        // deleted here and to leave out deletes that are already recorded.
        when (digest) {
            is SyncUpdates.WaypointUpdates -> {
                // The casts throw ClassCastException if the digest holds entries of another kind.
                val ids = digest.updates.map { (it as SyncWaypointPartsInfo<*>).id as UUID }
                SyncInput.WaypointInput(
                    transactionId, digest, collectionLineStore.getWaypointsByUuids(ids),
                    deleteDao.getDeletesImmediate(ids + digest.deletes.map { it as UUID }, DeleteObjectType.POINT),
                )
            }
            is SyncUpdates.LineUpdates -> {
                // Both the line query and the delete query are restricted to the digest's line
                // type.
                val ids = digest.updates.map { (it as SyncLinePartsInfo<*>).id as UUID }
                val lineType = LineType.valueOf(digest.lineType.name)
                @Suppress("UNCHECKED_CAST")
                SyncInput.LineInput(
                    transactionId, digest, lineDao.filterLines(ids, lineType) as List<LineEntity>,
                    deleteDao.getDeletesImmediate(ids + digest.deletes.map { it as UUID }, lineType.toDeleteObjectType()),
                )
            }
            is SyncUpdates.CollectionUpdates -> {
                val ids = digest.updates.map { (it as SyncCollectionPartsInfo<*>).id as UUID }
                SyncInput.CollectionInput(
                    transactionId, digest, collectionLineStore.getCollectionsByUuids(ids),
                    deleteDao.getDeletesImmediate(ids + digest.deletes.map { it as UUID }, DeleteObjectType.COLLECTION),
                    collectionLineStore.getTagsByCollectionUuids(ids),
                )
            }
            is SyncUpdates.CollectionListUpdates -> {
                // Collection lists are keyed by device unit, not by uuid.
                val units = digest.updates.map { (it as SyncCollectionListPartsInfo<*, *, *>).id as UnitId }
                // Both list rows and active-collection rows of the units are loaded.
                val (lists, actives) = collectionDao.splitCollectionsByActive(units)
                // The two row kinds are combined into one list. processDigest later separates them
                // again with filterIsInstance.
                DigestFetchResultMapper(transactionId, digest).toDigestFetchResult(lists + actives)
            }
            else -> throw IllegalArgumentException("Cannot process this digest $digest in this adapter")
        }
    }

    /**
     * Compares every part the server reports with the stored one: a newer remote part is asked
     * for, a newer local one is bumped so it goes up again. An item missing here is asked for
     * whole; one deleted here is neither asked for nor compared.
     */
    fun processDigest(input: SyncInput): ProcessDigestComplete {
        // compareParts appends (id, part index) pairs here for every item. All of them end up in
        // ProcessDigestComplete.bumpParts.
        val bumps = ArrayList<Any>()
        // The Int form is used only for the delete rows, so the id has to fit in an Int.
        val transactionId = input.transactionId.toInt()
        return when (input) {
            is SyncInput.WaypointInput -> {
                // Stored waypoints by uuid. A digest id missing here has no local history, and
                // compareParts then asks for every part.
                val local = input.local.associateBy { it.uuid }
                // Items deleted locally are neither compared nor asked for. remoteDeletes also
                // drops them from the server's deletes.
                val deleted = input.localDeletes.map { it.uuid }.toSet()
                val wanted = input.digest.updates.map { it as SyncWaypointPartsInfo<SyncPartVersion> }
                    .filterNot { it.id as UUID in deleted }
                    .map { remote ->
                        val stored = local[remote.id]
                        // The order data, note fixes the indexes 0 and 1 that
                        // processDigestUpdateDb later bumps. For example, if only the note is
                        // newer here, the flags are [false, false] and bumps receives (id, 1).
                        val flags = compareParts(remote.id!!, listOf(remote.data, remote.note),
                            stored?.let { listOf(it.dataPartHistory, it.notePartHistory) }, bumps)
                        SyncWaypointPartsInfo(remote.id, flags[0], flags[1])
                    }.filter { it.data || it.note }
                ProcessDigestComplete(
                    SyncItems.WaypointItems(wanted), bumps,
                    remoteDeletes(input.digest.deletes, deleted, DeleteObjectType.POINT, transactionId),
                    input.transactionId,
                )
            }
            is SyncInput.LineInput -> {
                // Lines keyed by uuid, so each server entry finds its stored line or null.
                val local = input.local.associateBy { it.uuid }
                val deleted = input.localDeletes.map { it.uuid }.toSet()
                // Only entries with at least one true flag are kept, so the server is asked just
                // for lines that need something.
                val wanted = input.digest.updates.map { it as SyncLinePartsInfo<SyncPartVersion> }
                    .filterNot { it.id as UUID in deleted }
                    .map { remote ->
                        val stored = local[remote.id]
                        // The remote list and partHistories() must keep the same six-part order,
                        // because flags and bump indexes are positional.
                        val flags = compareParts(
                            remote.id!!,
                            listOf(remote.points, remote.summary, remote.stats, remote.display, remote.sport, remote.assetTracking),
                            stored?.partHistories(), bumps,
                        )
                        // Flags go back in the same positions: points, summary, stats, display,
                        // sport, assetTracking.
                        SyncLinePartsInfo(remote.id, flags[0], flags[1], flags[2], flags[3], flags[4], flags[5])
                    }.filter { listOf(it.points, it.summary, it.stats, it.display, it.sport, it.assetTracking).any { flag -> flag } }
                ProcessDigestComplete(
                    SyncItems.LineItems(wanted, input.digest.lineType), bumps,
                    remoteDeletes(
                        input.digest.deletes, deleted,
                        LineType.valueOf(input.digest.lineType.name).toDeleteObjectType(), transactionId,
                    ),
                    input.transactionId,
                )
            }
            is SyncInput.CollectionInput -> {
                // Collections keyed by uuid; tags grouped by the collection they belong to.
                val local = input.local.associateBy { it.uuid }
                // Tags grouped per collection so the objects history of each can be computed.
                val tags = input.tags.groupBy { it.collection }
                val deleted = input.localDeletes.map { it.uuid }.toSet()
                val wanted = input.digest.updates.map { it as SyncCollectionPartsInfo<SyncPartVersion> }
                    .filterNot { it.id as UUID in deleted }
                    .map { remote ->
                        val stored = local[remote.id]
                        // Index 0 is objects, the latest tag edit; index 1 is metadata.
                        // processDigestUpdateDb uses these same indexes.
                        val flags = compareParts(remote.id!!, listOf(remote.objects, remote.metadata),
                            stored?.let { listOf(tags[it.uuid].orEmpty().map { tag -> tag.info.part }.objectsHistory(), it.metadataPart) },
                            bumps)
                        SyncCollectionPartsInfo(remote.id, flags[0], flags[1])
                    }.filter { it.objects || it.metadata }
                ProcessDigestComplete(
                    SyncItems.CollectionItems(wanted), bumps,
                    remoteDeletes(input.digest.deletes, deleted, DeleteObjectType.COLLECTION, transactionId),
                    input.transactionId,
                )
            }
            is SyncInput.CollectionListInput -> {
                // A unit can have several list rows but only one active row.
                val lists = input.local.filterIsInstance<CollectionListEntity>().groupBy { it.unitId }
                // associateBy keeps one active row per unit.
                val actives = input.local.filterIsInstance<ActiveCollectionEntity>().associateBy { it.unitId }
                val wanted = input.digest.updates.map { it as SyncCollectionListPartsInfo<UnitId, SyncPartVersion, SyncPartVersion> }
                    .map { remote ->
                        val unitId = remote.id!!
                        // null, meaning nothing stored and every part asked for, applies only when
                        // the unit has neither kind of row. If just one side is missing, that side
                        // is compared as PartHistory().
                        val stored = if (lists[unitId] == null && actives[unitId] == null) null else listOf(
                            lists[unitId].orEmpty().map { it.metadataPart }.objectsHistory(),
                            actives[unitId]?.partHistory ?: PartHistory(),
                        )
                        // A part the server left out is compared as SyncPartVersion(null, false).
                        val flags = compareParts(
                            unitId,
                            listOf(remote.collectionList ?: SyncPartVersion(null, false), remote.activeCollection ?: SyncPartVersion(null, false)),
                            stored, bumps,
                        )
                        SyncCollectionListPartsInfo(unitId, flags[0], flags[1])
                    }.filter { it.collectionList == true || it.activeCollection == true }
                // Collection lists carry no deletes.
                ProcessDigestComplete(SyncItems.CollectionListItems(wanted), bumps, emptyList(), input.transactionId)
            }
        }
    }

    /**
     * This order gives the part indexes 0 to 5 that the line branches of processDigest and
     * processDigestUpdateDb use.
     */
    private fun LineEntity.partHistories() = listOf(
        pointsPartHistory, summaryPartHistory, statsPartHistory, displayPartHistory, sportPartHistory, assetTrackingPartHistory,
    )

    /**
     * One flag per part: true when the server's part is to be asked for. Parts newer here are
     * added to bumps as (id, part index).
     */
    private fun compareParts(id: Any, remote: List<SyncPartVersion>, local: List<PartHistory>?, bumps: MutableList<Any>): List<Boolean> {
        // With nothing stored, every part is flagged, including parts whose remote date is null.
        // For example, two remote parts give [true, true] and add no bumps.
        if (local == null) {
            return remote.map { true }
        }
        // zip stops at the shorter list. Every caller passes lists of equal length.
        return remote.zip(local).mapIndexed { index, (theirs, ours) ->
            val ourDate = if (ours.editDate.time == 0L) null else ours.editDate
            // An unset local date (time 0) reaches the comparator as null. SyncTimeComparator's
            // action alone picks the flag.
            when (SyncTimeComparator.compareDigest(theirs.editDate, theirs.derived, ourDate, ours.derived).action) {
                SyncDigestComparison.Action.REQUEST_THEIRS -> true
                // A part that is newer here is not asked for. Its (id, index) is recorded so its
                // transaction can be moved into this sync.
                SyncDigestComparison.Action.BUMP_TRANSACTION_ID -> {
                    bumps.add(id to index)
                    false
                }
                SyncDigestComparison.Action.IGNORE -> false
            }
        }
    }

    // The server's deletes not yet deleted here.
    private fun remoteDeletes(deletes: List<Any>, deleted: Set<UUID>, type: DeleteObjectType, transactionId: Int) =
        (deletes.map { it as UUID } - deleted).map { DeleteEntity(type, transactionId, it) }

    /**
     * Deletes what the server deleted and moves the bumped parts into this sync's transaction, so
     * the app digest that follows sends them.
     */
    fun processDigestUpdateDb(complete: ProcessDigestComplete): Completable = Completable.fromAction {
        val transactionId = complete.transactionId
        // Deletes are grouped by object type, and each type goes to its own deleteDao call with
        // the sync's transaction.
        complete.deletes.groupBy({ it.objectType }, { it.uuid }).forEach { (type, uuids) ->
            when (type) {
                DeleteObjectType.POINT -> deleteDao.insertDeletes(uuids, transactionId)
                DeleteObjectType.COLLECTION -> deleteDao.deleteDeletes(uuids, transactionId)
                DeleteObjectType.ROUTE -> deleteDao.purgeDeletes(uuids, transactionId)
                DeleteObjectType.TRACK -> deleteDao.deleteDeletesImmediate(uuids, transactionId)
                DeleteObjectType.COURSE -> deleteDao.markDeletesSynced(uuids, transactionId)
                DeleteObjectType.ACTIVITY -> deleteDao.deleteActivitiesImmediate(uuids, transactionId, true)
                else -> Unit
            }
        }
        // Gathers the part indexes per item. For example, [(U,0), (U,1), (V,1)] becomes {U: [0,
        // 1], V: [1]}.
        val bumps = complete.bumpParts.map { it as Pair<*, *> }.groupBy({ it.first }, { it.second as Int })
        // Deletes have already been applied, so with nothing to bump the action ends here.
        if (bumps.isEmpty()) {
            return@fromAction
        }
        // The bumped histories take this sync's transaction as an Int.
        val tx = transactionId.toInt()
        // Only the transaction id changes. A part's edit date and its derived flag stay as they
        // were, so later comparisons still see the original edit.
        fun PartHistory.bumped(index: Int, parts: List<Int>) = if (index in parts) copy(transactionId = tx) else this
        // A bump carries only an id and an index, so the type of syncDigestResponse decides which
        // store the id belongs to.
        database.exportDataset {
            when (val response = complete.syncDigestResponse) {
                is SyncItems.WaypointItems -> collectionLineStore.updateWaypoints(
                    collectionLineStore.getWaypointsByUuids(bumps.keys.map { it as UUID }).map {
                        val parts = bumps.getValue(it.uuid)
                        // getValue throws NoSuchElementException for an id with no entry in bumps.
                        it.copy(dataPartHistory = it.dataPartHistory.bumped(0, parts), notePartHistory = it.notePartHistory.bumped(1, parts))
                    },
                )
                is SyncItems.LineItems -> collectionLineStore.updateLines(
                    (lineDao.filterLines(bumps.keys.map { it as UUID }, LineType.valueOf(response.lineType.name)) as List<LineEntity>).map {
                        val parts = bumps.getValue(it.uuid)
                        // Indexes 0 to 5 follow the order of partHistories().
                        it.copy(
                            pointsPartHistory = it.pointsPartHistory.bumped(0, parts),
                            summaryPartHistory = it.summaryPartHistory.bumped(1, parts),
                            statsPartHistory = it.statsPartHistory.bumped(2, parts),
                            displayPartHistory = it.displayPartHistory.bumped(3, parts),
                            sportPartHistory = it.sportPartHistory.bumped(4, parts),
                            assetTrackingPartHistory = it.assetTrackingPartHistory.bumped(5, parts),
                        )
                    },
                )
                is SyncItems.CollectionItems -> {
                    val uuids = bumps.keys.map { it as UUID }
                    collectionLineStore.updateCollections(
                        collectionLineStore.getCollectionsByUuids(uuids).map {
                            // Index 1 is the metadata part of compareParts' collection list.
                            it.copy(metadataPart = it.metadataPart.bumped(1, bumps.getValue(it.uuid)))
                        },
                    )
                    collectionLineStore.updateTags(
                        collectionLineStore.getTagsByCollectionUuids(uuids).map {
                            // Bumping index 0, the objects part, moves every tag of the collection
                            // into this sync, because the objects part is built from all of them.
                            it.copy(info = it.info.copy(part = it.info.part.bumped(0, bumps.getValue(it.collection))))
                        },
                    )
                }
                is SyncItems.CollectionListItems -> {
                    val (lists, actives) = collectionDao.splitCollectionsByActive(bumps.keys.map { it as UnitId })
                    collectionDao.deleteCollections(lists.map { it.copy(metadataPart = it.metadataPart.bumped(0, bumps.getValue(it.unitId))) })
                    collectionDao.insertCollectionListEntities(
                        actives.map { it.copy(partHistory = it.partHistory.bumped(1, bumps.getValue(it.unitId))) },
                    )
                }
                else -> Unit
            }
        }
    }

    // endregion

    // region items for the server

    /** The stored parts the server asked for; items not stored here are left out. */
    fun getDbItemsForSyncDigestResponse(items: SyncItems): Single<SyncChanges> = Single.fromCallable {
        // Each flag entry says which parts to read. Items that are not stored produce no output.
        when (items) {
            is SyncItems.WaypointItems -> {
                // Keyed by uuid, so each stored waypoint finds its flags.
                val flags = items.items.map { it as SyncWaypointPartsInfo<Boolean> }.associateBy { it.id as UUID }
                SyncChanges.WaypointChanges(
                    collectionLineStore.getWaypointsByUuids(flags.keys.toList()).map {
                        // Parts with a false flag are sent as null.
                        val wanted = flags.getValue(it.uuid)
                        SyncWaypoint(it.uuid, if (wanted.data) it.toDataPart() else null, if (wanted.note) it.toNotePart() else null)
                    },
                )
            }
            is SyncItems.LineItems -> {
                val flags = items.items.map { it as SyncLinePartsInfo<Boolean> }.associateBy { it.id as UUID }
                // filterLines is typed loosely, so the cast narrows it to LineEntity.
                @Suppress("UNCHECKED_CAST")
                val lines = lineDao.filterLines(flags.keys.toList(), LineType.valueOf(items.lineType.name)) as List<LineEntity>
                // The line type of the request is passed back with the changes.
                SyncChanges.LineChanges(lines.map { it.toSyncLine(flags.getValue(it.uuid)) }, items.lineType)
            }
            is SyncItems.CollectionItems -> {
                val flags = items.items.map { it as SyncCollectionPartsInfo<Boolean> }.associateBy { it.id as UUID }
                // Tags are read once and grouped, so each collection builds its objects part from
                // its own tags.
                val tags = collectionLineStore.getTagsByCollectionUuids(flags.keys.toList()).groupBy { it.collection }
                SyncChanges.CollectionChanges(
                    collectionLineStore.getCollectionsByUuids(flags.keys.toList()).map {
                        val wanted = flags.getValue(it.uuid)
                        SyncCollection(
                            it.uuid,
                            if (wanted.objects) tags[it.uuid].orEmpty().toItemsPart() else null,
                            if (wanted.metadata) {
                                // The metadata part carries the collection's name with its
                                // history.
                                SyncCollectionPart.NamedCollectionPart(it.metadataPart.derived, it.metadataPart.editDate, it.name)
                            } else {
                                null
                            },
                        )
                    },
                )
            }
            is SyncItems.CollectionListItems -> {
                // Keyed by unit id; a unit's flags may be null, and only true counts.
                val flags = items.items.map { it as SyncCollectionListPartsInfo<UnitId, Boolean, Boolean> }
                    .associateBy { it.id as UnitId }
                // A unit with neither kind of row is filtered out below and sends nothing.
                val (lists, actives) = collectionDao.splitCollectionsByActive(flags.keys.toList())
                val listsByUnit = lists.groupBy { it.unitId }
                val activeByUnit = actives.associateBy { it.unitId }
                SyncChanges.CollectionListChanges(
                    flags.values.filter { it.id in listsByUnit || it.id in activeByUnit }.map { wanted ->
                        val unitLists = listsByUnit[wanted.id].orEmpty()
                        // The list's version is the latest edit among the unit's rows.
                        val history = unitLists.map { it.metadataPart }.objectsHistory()
                        val active = activeByUnit[wanted.id]
                        SyncCollectionList(
                            wanted.id!!,
                            if (wanted.collectionList == true) {
                                // Each row becomes one item, with included set to !isRemoved.
                                DataCollection.Collections(
                                    history.derived, history.editDate,
                                    unitLists.map { DataCollection.Collections.Item(it.collection, it.metadataPart.editDate, !it.isRemoved) },
                                )
                            } else {
                                null
                            },
                            if (wanted.activeCollection == true && active != null) {
                                // The active collection is sent only when it is flagged and a row
                                // exists.
                                DataCollection.ActiveCollection(active.partHistory.derived, active.partHistory.editDate, active.collectionUuid)
                            } else {
                                null
                            },
                        )
                    },
                )
            }
            else -> throw IllegalArgumentException("Cannot provide these items $items in this adapter")
        }
    }

    /**
     * Copies the stored data fields and converts the coordinate system to its sync form.
     */
    private fun WaypointEntity.toDataPart() = MapItem.Data(
        dataPartHistory.derived, dataPartHistory.editDate, dataPart.latitude, dataPart.longitude,
        dataPart.coordinateSystem.toSyncCoordinateSystem(), dataPart.creationDate, dataPart.elevationMeters,
        dataPart.name, dataPart.rawSymbol,
    )

    private fun WaypointEntity.toNotePart() = MapItem.Note(notePartHistory.derived, notePartHistory.editDate, noteText)

    /**
     * The objects part as the server receives it: one entry per tag, with the history of the
     * latest tag.
     */
    private fun List<TagEntity>.toItemsPart(): SyncCollectionPart.Items {
        // The same latest-tag history that processDigest compared.
        val history = map { it.info.part }.objectsHistory()
        return SyncCollectionPart.Items(
            history.derived, history.editDate,
            mapNotNull { tag ->
                tag.info.objectType.toItemType()?.let {
                    // included is the inverse of the tag's removed flag. Tags whose type has no
                    // sync type are dropped by mapNotNull.
                    SyncCollectionPart.Items.SyncCollectionItem(tag.info.part.editDate, tag.taggedItem, it, !tag.info.isRemovedFromCollection)
                }
            },
        )
    }

    /**
     * Any other reference type returns null, and toItemsPart drops it.
     */
    private fun CollectionObjectReference.Type.toItemType(): SyncCollectionPart.Items.Type? = when (this) {
        CollectionObjectReference.Type.POINT -> SyncCollectionPart.Items.Type.WAYPOINT
        CollectionObjectReference.Type.ROUTE -> SyncCollectionPart.Items.Type.ROUTE
        CollectionObjectReference.Type.TRACK -> SyncCollectionPart.Items.Type.TRACK
        CollectionObjectReference.Type.ACTIVITY -> SyncCollectionPart.Items.Type.ACTIVITY
        // Every branch maps a reference type to the sync item type of the same name.
        CollectionObjectReference.Type.COURSE -> SyncCollectionPart.Items.Type.COURSE
        else -> null
    }

    /**
     * Builds each part only when its flag is true, using the stored part history for the derived
     * flag and edit date.
     */
    private fun LineEntity.toSyncLine(wanted: SyncLinePartsInfo<Boolean>): SyncLine {
        // With no stored line data, the default instance is used, so the points and stats parts
        // are read from its default fields.
        val data = lineDataStore.getLineData(uuid) ?: LibraryLineDataProto.LineData.getDefaultInstance()
        return SyncLine(
            id = uuid,
            sport = unitId,
            points = if (wanted.points) {
                data.pointsPart.toSyncPointsPart(pointsPartHistory.derived, pointsPartHistory.editDate, "")
            } else {
                null
            },
            summary = if (wanted.summary) {
                // The summary part carries the line's name and creation date.
                ActivityRecord.SummaryRecord(summaryPartHistory.derived, summaryPartHistory.editDate, name, creationDate)
            } else {
                null
            },
            stats = if (wanted.stats) data.statsPart.toSyncStatsPart(statsPartHistory.derived, statsPartHistory.editDate) else null,
            display = if (wanted.display) {
                ActivityRecord.DisplayRecord(displayPartHistory.derived, displayPartHistory.editDate, colorIndex)
            } else {
                null
            },
            sportData = if (wanted.sport) {
                ActivityRecord.SportRecord(sportPartHistory.derived, sportPartHistory.editDate, sport, subSport)
            } else {
                null
            },
            tracking = if (wanted.assetTracking) {
                ActivityRecord.AssetTrackingRecord(
                    assetTrackingPartHistory.derived, assetTrackingPartHistory.editDate, assetType, assetTrackingType,
                )
            } else {
                null
            },
        )
    }

    // endregion

    // region writing what the server sends

    /**
     * Applies every part the server sent that is newer than the stored one, stamped with
     * transactionId; items not stored yet are inserted.
     */
    fun writeChanges(changes: SyncChanges, transactionId: Int): Completable = Completable.fromAction {
        // Every kind of change is written inside one database.exportDataset block.
        database.exportDataset {
            when (changes) {
                is SyncChanges.WaypointChanges -> {
                    // Keyed by uuid; a duplicate id keeps the last change.
                    val byUuid = changes.changes.map { it as SyncWaypoint }.associateBy { it.id }
                    // Ids that are already stored become updates, and the rest become inserts.
                    val stored = collectionLineStore.getWaypointsByUuids(byUuid.keys.toList())
                    val apply = ApplyWaypointChange(byUuid, this, transactionId)
                    // The remaining ids are inserts. mapNotNull drops those for which
                    // applyWaypointChange returns null.
                    val inserts = (byUuid.keys - stored.map { it.uuid }.toSet()).mapNotNull { apply.applyWaypointChange(it, null) }
                    collectionLineStore.insertWaypoints(inserts, transactionId.toLong())
                    // Stored waypoints go through the same helper with their current row. A null
                    // result leaves that waypoint out of the update.
                    collectionLineStore.updateWaypoints(stored.mapNotNull { apply.applyWaypointChange(it.uuid, it) })
                }
                is SyncChanges.LineChanges -> {
                    val byUuid = changes.changes.map { it as SyncLine }.associateBy { it.id }
                    val lineType = LineType.valueOf(changes.lineType.name)
                    @Suppress("UNCHECKED_CAST")
                    val stored = (lineDao.filterLines(byUuid.keys.toList(), lineType) as List<LineEntity>).associateBy { it.uuid }
                    val apply = ApplyLineChange(lineType, byUuid, this, transactionId)
                    // Each id sent is paired with its stored line (or null) and its stored line
                    // data (or the default instance).
                    val pairs = byUuid.keys.mapNotNull { uuid ->
                        val data = lineDataStore.getLineData(uuid) ?: LibraryLineDataProto.LineData.getDefaultInstance()
                        // The remote sport field replaces the line's unitId. toSyncLine writes
                        // unitId into that same field on upload.
                        apply.applyLineChange(uuid, stored[uuid], data)?.let { pair ->
                            pair.copy(lineEntity = pair.lineEntity.copy(unitId = byUuid.getValue(uuid).sport))
                        }
                    }
                    // Line data is written for each changed line before the line rows are inserted
                    // or updated.
                    pairs.forEach { lineDataStore.putLineData(it.lineEntity.uuid, it.lineDataProto) }
                    // Changed lines whose uuid was stored are updated; the others are inserted
                    // with the sync's transaction.
                    val (updates, inserts) = pairs.map { it.lineEntity }.partition { it.uuid in stored }
                    collectionLineStore.insertLines(inserts, transactionId.toLong())
                    collectionLineStore.updateLines(updates)
                }
                is SyncChanges.CollectionChanges -> writeCollections(changes.changes.map { it as SyncCollection }, transactionId)
                is SyncChanges.CollectionListChanges -> writeCollectionLists(changes.changes.map { it as SyncCollectionList }, transactionId)
                else -> throw IllegalArgumentException("Cannot write these changes $changes in this adapter")
            }
        }
    }

    /**
     * Reads the timestamp and derived flag from a sync part.
     */
    private fun isNewer(remote: Timestamped, local: PartHistory?): Boolean = isNewer(remote.timeStamp, remote.derived, local)

    /**
     * An unset local date (time 0) or a missing history counts as null, and a missing history as
     * not derived. The part is newer only when compareData answers UPDATE.
     */
    private fun isNewer(timeStamp: Date, derived: Boolean, local: PartHistory?): Boolean = SyncTimeComparator.compareData(
        timeStamp, derived, local?.editDate?.takeIf { it.time != 0L }, local?.derived ?: false,
    ).action == SyncDataComparision.Action.UPDATE

    /**
     * Writes the collection rows first and then their tags. A tag from the server is matched to a
     * stored one by the (collection, tagged item) pair.
     */
    private fun writeCollections(collections: List<SyncCollection>, transactionId: Int) {
        val stored = collectionLineStore.getCollectionsByUuids(collections.map { it.id }).associateBy { it.uuid }
        val tags = collectionLineStore.getTagsByCollectionUuids(collections.map { it.id })
            .associateBy { it.collection to it.taggedItem }
        // A row is written when the remote metadata is newer: the stored row, or a new one, takes
        // the new name. A collection that is not stored but has objects gets a bare row so that
        // its tags belong to it. Otherwise nothing is written.
        val (updates, inserts) = collections.mapNotNull { remote ->
            val local = stored[remote.id]
            remote.metadata?.takeIf { isNewer(it.timeStamp, it.derived, local?.metadataPart) }?.let {
                (local ?: CollectionEntity(uuid = remote.id)).withEditedName(it.timeStamp, it.derived, transactionId, it.name)
            } ?: if (local == null && remote.objects != null) CollectionEntity(uuid = remote.id) else null
        }.partition { it.uuid in stored }
        collectionLineStore.insertCollections(inserts)
        collectionLineStore.updateCollections(updates)
        // Tags are compared one by one. Tags not stored are created, and stored ones are updated
        // only when compareData says UPDATE.
        val (updatedTags, newTags) = collections.flatMap { remote ->
            remote.objects?.items.orEmpty().mapNotNull { item ->
                val local = tags[remote.id to item.uuid]
                when {
                    // A new tag takes the item's timestamp and the sync's transaction, is marked
                    // not derived, and is marked removed when the item is not included.
                    local == null -> TagEntity.create(
                        remote.id, item.toCollectionObjectReference(), PartHistory(item.timeStamp, transactionId, false), !item.included,
                    )
                    // The remote tag is always compared as not derived.
                    SyncTimeComparator.compareData(item.timeStamp, false, local.info.part.editDate, local.info.part.derived).action ==
                        SyncDataComparision.Action.UPDATE -> local.withEditedEntryStamp(item.timeStamp, transactionId, !item.included)
                    else -> null
                }
            }
        }.partition { (it.collection to it.taggedItem) in tags }
        collectionLineStore.insertTags(newTags)
        collectionLineStore.updateTags(updatedTags)
    }

    /**
     * Collection-list rows are keyed by (unit, collection) and active rows by unit, so each remote
     * entry finds its stored counterpart.
     */
    private fun writeCollectionLists(collectionLists: List<SyncCollectionList>, transactionId: Int) {
        val (lists, actives) = collectionDao.splitCollectionsByActive(collectionLists.map { it.id })
        val storedLists = lists.associateBy { it.unitId to it.collection }
        val storedActives = actives.associateBy { it.unitId }
        collectionDao.deleteCollections(
            collectionLists.flatMap { remote ->
                remote.collections?.collections.orEmpty().filter {
                    val local = storedLists[remote.id to it.uuid]
                    local == null || SyncTimeComparator.compareData(it.timeStamp, remote.collections!!.derived, local.metadataPart.editDate, local.metadataPart.derived)
                        .action == SyncDataComparision.Action.UPDATE
                }.map {
                    CollectionListEntity(it.uuid, remote.id, !it.included, PartHistory(it.timeStamp, transactionId, remote.collections!!.derived))
                }
            },
        )
        // A unit's active collection is written only when the remote one is newer than the stored
        // row, or when there is no stored row.
        collectionDao.insertCollectionListEntities(
            collectionLists.mapNotNull { remote ->
                remote.activeCollection?.takeIf { isNewer(it, storedActives[remote.id]?.partHistory) }?.let {
                    // The new active row records the remote time, the sync's transaction and the
                    // remote derived flag.
                    ActiveCollectionEntity(remote.id, it.uuid, PartHistory(it.timeStamp, transactionId, it.derived))
                }
            },
        )
    }

    /** One web part applied to the stored line when it is newer than the stored part. */
    fun updateWithSyncPart(pair: LineDataPair, part: ActivityRecord?, transactionId: Int): ItemUpdate<LineDataPair> {
        // The pair holds the line row and its line data; only the row's histories are compared.
        val line = pair.lineEntity
        // Picks the stored history that matches the kind of part. A null part returns the pair
        // unchanged, with the changed flag false.
        val local = when (part) {
            null -> return ItemUpdate(pair, false)
            is ActivityRecord.PointsRecord -> line.pointsPartHistory
            is ActivityRecord.SummaryRecord -> line.summaryPartHistory
            is ActivityRecord.StatsRecord -> line.statsPartHistory
            is ActivityRecord.DisplayRecord -> line.displayPartHistory
            is ActivityRecord.SportRecord -> line.sportPartHistory
            is ActivityRecord.AssetTrackingRecord -> line.assetTrackingPartHistory
        }
        // A part that is not newer leaves the pair unchanged and reports false.
        if (!isNewer(part, local)) {
            return ItemUpdate(pair, false)
        }
        // Each kind of part goes to its own apply helper with the remote timestamp and the sync's
        // transaction.
        val updated = when (part) {
            is ActivityRecord.PointsRecord -> ApplyDerivedUpdate(part).applyDerivedUpdate(pair, part.timeStamp, transactionId)
            is ActivityRecord.SummaryRecord -> ApplyDerivedUpdateWithFields(part).applyDerivedUpdateWithFields(pair, part.timeStamp, transactionId)
            is ActivityRecord.StatsRecord -> ApplyDerivedFieldsUpdate(part).applyDerivedFieldsUpdate(pair, part.timeStamp, transactionId)
            is ActivityRecord.DisplayRecord -> ApplyDerivedUpdateWithTag(part).applyDerivedUpdateWithTag(pair, part.timeStamp, transactionId)
            is ActivityRecord.SportRecord -> ApplyDerivedUpdateWithPair(part).applyDerivedUpdateWithPair(pair, part.timeStamp, transactionId)
            is ActivityRecord.AssetTrackingRecord -> ApplyDerivedUpdateWithDate(part).applyDerivedUpdateWithDate(pair, part.timeStamp, transactionId)
        }
        // true tells the caller that the pair changed.
        return ItemUpdate(updated, true)
    }

    /** One web part applied to the stored waypoint when it is newer than the stored part. */
    fun updateWaypointWithSyncPart(waypoint: WaypointEntity, part: MapItem?, transactionId: Int): ItemUpdate<WaypointEntity> =
        when (part) {
            // No part means no change.
            null -> ItemUpdate(waypoint, false)
            is MapItem.Data -> if (isNewer(part, waypoint.dataPartHistory)) {
                // A missing create date keeps the stored one. A missing name is written as an
                // empty string and a missing icon index as 0.
                ItemUpdate(
                    waypoint.withEditedData(
                        part.timeStamp, part.derived, transactionId,
                        WaypointEntity.DataPart(
                            part.createDate ?: waypoint.dataPart.creationDate, part.elevation, part.latitude, part.longitude,
                            part.coordinateSystem.toDbCoordinateSystem(), part.name ?: "", part.iconIndex ?: 0,
                        ),
                    ),
                    true,
                )
            } else {
                ItemUpdate(waypoint, false)
            }
            is MapItem.Note -> if (isNewer(part, waypoint.notePartHistory)) {
                // The note text replaces the stored one; a null text is written as an empty
                // string.
                ItemUpdate(waypoint.withEditedText(part.timeStamp, part.derived, transactionId, part.text ?: ""), true)
            } else {
                ItemUpdate(waypoint, false)
            }
        }

    // endregion

    // region transactions and sync events

    /** The web and app transaction ids of this sync: the last synced ones and the current one. */
    fun getSyncTransactionIdsSingle(): Single<SyncTransactionIds> = Single.fromCallable {
        // Reads and deletes inside one exportDataset block.
        database.exportDataset {
            // Reads the last web transaction, the app transaction last sent to the web, and the
            // current one.
            val ids = transactionDao.getTransactions(TransactionKey.WEB, TransactionKey.APP_FOR_WEB, TransactionKey.CURRENT)
            // CURRENT is removed once read. createSyncTransactionIds writes it again when the sync
            // finishes.
            transactionDao.deleteTransaction(TransactionKey.CURRENT)
            SyncTransactionIdsMapper.toSyncTransactionIds(ids)
        }
    }

    /**
     * Records the ids a finished sync reached: the server's transaction for the next download, and
     * a new app transaction that later edits take and the next upload starts from.
     */
    fun createSyncTransactionIds(appTransactionId: Long, webTransactionId: Long): Completable =
        transactionDao.insertTransaction(
            mutableMapOf(
                TransactionKey.WEB to webTransactionId,
                TransactionKey.APP_FOR_WEB to appTransactionId + 1,
                TransactionKey.CURRENT to appTransactionId + 1,
            ),
        )

    /** Records the customer's last successful web sync. */
    fun clearSyncTransaction(customerId: UUID): Completable =
        customerInfoDao.searchCustomers(ExploreWebSyncHistoryEntity(customerId, Date()))

    /**
     * Sync events still waiting, as syncDao reports them.
     */
    fun getSyncEventsSingle(): Single<List<SyncEventEntity>> = syncDao.observePendingSync()

    /**
     * Marks the given events as synced so that getSyncEventsSingle no longer returns them.
     */
    fun clearSyncEvents(uuids: List<UUID>) = syncDao.markSynced(uuids)

    // endregion
}
