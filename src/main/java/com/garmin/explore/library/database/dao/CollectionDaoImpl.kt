/*
 * Implements CollectionLineStore on top of CollectionRoomDao, which stores collections, waypoints,
 * lines and the tags that place an object in a collection. Most store calls pass straight to
 * roomDao. The writes that report changes run the room write first and only then pass the touched
 * uuids to changeListener, so a failed write sends no notice. Some writes, such as
 * renameCollectionSuspend and updateCollections, call only roomDao. Queries keyed by a uuid list
 * are split into chunks of 50, and the chunk results are concatenated or combined. The default
 * methods of CollectionRoomDao build the tags for new lines, waypoints, copies and
 * primary-collection items, and each line tag gets its object type from LineType.toObjectType.
 */
package com.garmin.explore.library.database.dao

import app.library.entity.LineWithDerivedData
import app.library.entity.CollectionListEntity
import app.library.entity.CollectionWithFlag
import app.library.entity.CollectionUuidAndName
import app.library.entity.CollectionOverviewWithEditDate
import app.library.entity.LibraryItem
import app.library.entity.LineDataWithCollection
import app.library.entity.WaypointDataEntityWithCollectionName
import com.garmin.explore.library.database.CollectionOperations
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import app.device.UnitId
import app.library.entity.CollectionEntity
import app.library.entity.LibraryLineCopy
import app.library.entity.LineEntity
import app.library.entity.ObjectUuidAndCoordinateSystem
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.library.entity.WellKnownUuids
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asObservable

// Large uuid lists are queried in chunks of 50 and the chunk results are merged.
class CollectionDaoImpl(
    val roomDao: CollectionRoomDao,
    val changeListener: CollectionOperations
) : CollectionLineStore {

    override fun observeCollection(uuid: UUID): Flowable<CollectionEntity> =
        roomDao.observeCollection(uuid)

    /**
     * Below 50 uuids one query runs. Otherwise, 120 uuids for example become chunks of 50, 50 and
     * 20, giving three queries whose results are joined in chunk order. Nothing is deduplicated,
     * so a uuid that appears twice in the input can match in two chunks.
     */
    override fun getCollectionsByUuids(uuids: List<UUID>): List<CollectionEntity> =
        if (uuids.size < 50) {
            roomDao.getCollectionsByUuids(uuids)
        } else {
            uuids.chunked(50).map { roomDao.getCollectionsByUuids(it) }.flatten()
        }

    /**
     * The tag cache is invalidated as a whole, and every tag's collection uuid is reported as
     * changed. Several tags in one collection put that uuid into the list more than once, and the
     * list is passed on as it is.
     */
    override fun insertTags(tags: List<TagEntity>) {
        roomDao.insertTags(tags)
        changeListener.tags().invalidate()
        changeListener.collections().notifyChanged(tags.map { it.collection })
    }

    override fun getCollectionOverviewWithMetadataForObject(objectUuid: UUID): Flow<List<CollectionOverviewWithEditDate>> =
        roomDao.getCollectionOverviewWithMetadataForObject(objectUuid)

    /**
     * The notice carries the uuids of the inserted collections and is sent only after the room
     * insert returns.
     */
    override fun insertCollections(collections: List<CollectionEntity>) {
        roomDao.insertCollections(collections)
        changeListener.collections().notifyChanged(collections.map { it.uuid })
    }

    override fun getUnorganizedCollectionLines(lineTypes: List<LineType>): Flowable<List<LineEntity>> =
        roomDao.getUnorganizedCollectionLines(lineTypes)

    override fun getTagsInRange(from: Long, to: Long): List<TagEntity> =
        roomDao.getTagsInRange(from, to)

    /**
     * Reads the stored names that match name and passes them to buildUniqueName. That means the
     * room query has to return them in the order buildUniqueName expects.
     */
    override suspend fun getUniqueCollectionNameSuspendable(name: String): String =
        buildUniqueName(roomDao.getCollectionNamesSuspend(name), name)

    /**
     * Suspending form of insertTags, with the same invalidate-then-notify sequence after the
     * write.
     */
    override suspend fun insertTagsSuspend(tags: List<TagEntity>) {
        roomDao.insertTagsSuspend(tags)
        changeListener.tags().invalidate()
        changeListener.collections().notifyChanged(tags.map { it.collection })
    }

    /**
     * Same chunking as getCollectionsByUuids: a direct query below 50 uuids, concatenated chunks
     * of 50 otherwise.
     */
    override fun getWaypointsByUuids(uuids: List<UUID>): List<WaypointEntity> =
        if (uuids.size < 50) {
            roomDao.getWaypointsByUuids(uuids)
        } else {
            uuids.chunked(50).map { roomDao.getWaypointsByUuids(it) }.flatten()
        }

    override fun observeObjectsInCollection(
        uuid: UUID,
        objectTypes: Array<CollectionObjectReference.Type>
    ): Flow<List<TagEntity>> = roomDao.observeObjectsInCollection(uuid, objectTypes)

    override fun getAllWaypoints(): List<WaypointEntity> = roomDao.getAllWaypoints()

    /**
     * Runs the interface's default body, which changes nothing when the library collection is
     * missing or already has this name. No change notice is sent here.
     */
    override suspend fun updateLibraryNameSuspended(name: String) {
        roomDao.updateLibraryNameSuspended(name)
    }

    override suspend fun getCollectionsSuspend(): List<CollectionEntity> = roomDao.getCollectionsSuspend()

    override fun observeCollections(): Flowable<List<CollectionEntity>> = roomDao.observeCollections()

    /**
     * Turns the Flowable into a Flow and suspends until its first emission, then cancels. If the
     * stream completes without emitting, first throws NoSuchElementException.
     */
    override suspend fun getCollectionsForDeviceUnitIdSuspendable(unitIds: Array<UnitId>): List<CollectionWithFlag> =
        roomDao.getCollectionsForDeviceUnitId(*unitIds).asFlow().first()

    /**
     * The tags are written, the tag cache is invalidated, and then the collection of every updated
     * tag is reported. The order matches insertTags.
     */
    override fun updateTags(taglist: List<TagEntity>) {
        roomDao.updateTags(taglist)
        changeListener.tags().invalidate()
        changeListener.collections().notifyChanged(taglist.map { it.collection })
    }

    /**
     * With includeGcj02 false, only WGS84 lines are requested. An empty collectionList is below
     * 50, so one query still runs, with an empty list.
     */
    override fun getLinesInCollections(
        collectionList: List<UUID>,
        from: Long,
        to: Long,
        includeGcj02: Boolean
    ): List<LineEntity> =
        if (collectionList.size < 50) {
            val systems = if (includeGcj02) {
                arrayOf(DbCoordinateSystem.WGS84, DbCoordinateSystem.GCJ02)
            } else {
                arrayOf(DbCoordinateSystem.WGS84)
            }
            roomDao.getLinesInCollections(collectionList, from, to, systems)
        } else {
            // Every chunk builds the same systems array and runs its own query. The lists are
            // concatenated in chunk order, with no deduplication across chunks.
            collectionList.chunked(50).map { chunk ->
                val systems = if (includeGcj02) {
                    arrayOf(DbCoordinateSystem.WGS84, DbCoordinateSystem.GCJ02)
                } else {
                    arrayOf(DbCoordinateSystem.WGS84)
                }
                roomDao.getLinesInCollections(chunk, from, to, systems)
            }.flatten()
        }

    // The points as getLinesInCollections reads the lines: WGS84 ones always, GCJ02 ones only with
    // includeGcj02, queried in chunks of 50 collections.
    override fun getWaypointsInCollections(
        collectionList: List<UUID>,
        from: Long,
        to: Long,
        includeGcj02: Boolean
    ): List<WaypointEntity> {
        val systems = if (includeGcj02) {
            arrayOf(DbCoordinateSystem.WGS84, DbCoordinateSystem.GCJ02)
        } else {
            arrayOf(DbCoordinateSystem.WGS84)
        }
        // Unlike getLinesInCollections, chunking happens even below 50. An empty collectionList
        // yields no chunks, so no query runs and the result is an empty list.
        return collectionList.chunked(50).flatMap { roomDao.getPointsInRange(it, from, to, systems) }
    }

    override fun getItemCoordinateSystems(): List<ObjectUuidAndCoordinateSystem> = roomDao.getItemCoordinateSystems()

    override fun getCollectionsForUnit(unitId: UnitId): List<CollectionListEntity> =
        roomDao.getCollectionsForUnit(unitId)

    override suspend fun getCollectionSuspend(uuid: UUID): CollectionEntity? = roomDao.getCollection(uuid)

    /**
     * The room default inserts the waypoint rows and then tags them into the library collection.
     * Only after that are the waypoint uuids reported as added.
     */
    override fun insertWaypoints(waypoints: List<WaypointEntity>, version: Long) {
        roomDao.insertWaypoints(waypoints, version)
        changeListener.waypoints().notifyAdded(waypoints.map { it.uuid })
    }

    override fun getUnorganizedWaypoints(): Flowable<List<WaypointEntity>> = roomDao.getUnorganizedWaypoints()

    override fun getWaypointsForCollections(uuids: List<UUID>): Flowable<List<WaypointEntity>> =
        roomDao.getPointsInCollections(uuids)

    override suspend fun getWaypointsForCollectionsSuspend(uuids: List<UUID>): List<WaypointEntity> =
        roomDao.getPointsByCollectionIds(uuids)

    override suspend fun removeLinesByIdsSuspend(uuids: List<UUID>, lineTypes: List<LineType>): List<LineEntity> =
        roomDao.getLinesByCollectionsAndTypes(uuids, lineTypes)

    override fun getCollectionsForDeviceUnitId(vararg unitId: UnitId): Flowable<List<CollectionWithFlag>> =
        roomDao.getCollectionsForDeviceUnitId(*unitId)

    override fun observeAllLines(): Flowable<List<LineEntity>> = roomDao.observeAllLines()

    override fun observeAllWaypoints(): Flowable<List<WaypointEntity>> = roomDao.observeAllWaypoints()

    /**
     * The room default inserts the line rows and library tags stamped with version. Then the line
     * uuids are reported as added.
     */
    override fun insertLines(lines: List<LineEntity>, version: Long) {
        roomDao.insertLines(lines, version)
        changeListener.lines().notifyAdded(lines.map { it.uuid })
    }

    /**
     * Only roomDao is called, so changeListener gets no notice of the rename.
     */
    override suspend fun renameCollectionSuspend(uuid: UUID, name: String, date: Date, version: Int) {
        roomDao.renameCollectionSuspend(uuid, name, date, version)
    }

    override suspend fun insertOrUpdateLinesForDevice(lines: List<LineWithDerivedData>, unitId: UnitId) {
        roomDao.insertOrUpdateLinesForDevice(lines, unitId)
    }

    /**
     * Suspending lookup with the usual split: one query below 50 uuids, concatenated chunks of 50
     * otherwise.
     */
    override suspend fun getLinesByUuid(uuids: List<UUID>): List<LineEntity> =
        if (uuids.size < 50) {
            roomDao.getLinesByUuid(uuids)
        } else {
            uuids.chunked(50).map { roomDao.getLinesByUuid(it) }.flatten()
        }

    override fun observeLines(uuids: List<UUID>, lineTypes: List<LineType>): Flowable<List<LineEntity>> =
        roomDao.observeLines(uuids, lineTypes)

    override fun getTagsForUnit(unitId: UnitId): List<TagEntity> = roomDao.getTagsForUnit(unitId)

    /**
     * This is not part of CollectionLineStore. hasCourses uses it to watch one collection's lines.
     */
    fun getLinesInCollection(collection: UUID): Flowable<List<LineEntity>> =
        roomDao.getLinesInCollection(collection)

    override fun observeLine(uuid: UUID): Flowable<LineEntity> = roomDao.observeLine(uuid)

    override fun countObjectsInCollection(uuid: UUID): Int = roomDao.countObjectsInCollection(uuid)

    /**
     * By default every type except CURRENT_RECORDING and NAVIGATION is included, so references of
     * those two types never yield a collection uuid unless a caller passes them.
     * getCollectionUuidsInTransactionRange relies on this default.
     */
    fun getCollectionUuidsInRange(
        from: Long,
        to: Long,
        types: Array<CollectionObjectReference.Type> = arrayOf(
            CollectionObjectReference.Type.POINT,
            CollectionObjectReference.Type.TRACK,
            CollectionObjectReference.Type.ROUTE,
            CollectionObjectReference.Type.COURSE,
            CollectionObjectReference.Type.ACTIVITY
        )
    ): List<UUID> = roomDao.getCollectionUuidsInRange(from, to, types)

    override suspend fun getWaypointSuspend(uuid: UUID): WaypointEntity? = roomDao.getWaypointSuspend(uuid)

    override suspend fun getAllTagsSuspend(): List<TagEntity> = roomDao.getAllTagsSuspend()

    override suspend fun getTagsForObjectSuspend(uuid: UUID): List<TagEntity> = roomDao.getTagsForObjectSuspend(uuid)

    // Expects the bare name first, followed by the used numeric suffixes in ascending order.
    fun buildUniqueName(existing: List<NumberedLineName>, name: String): String {
        // Only when the bare name is already taken does a suffix get built. An empty list, or a
        // first entry with a different name, returns name unchanged.
        if (existing.isNotEmpty() && existing[0].name == name) {
            var suffix = 1
            // The loop stops at the first gap in the suffixes. For "Trip" with existing Trip,
            // Trip-1 and Trip-2 (ordinals 1, 2), suffix runs 1, 2, 3 and stops at the list size,
            // giving "Trip-3". With Trip, Trip-1 and Trip-3, existing[2].ordinal is 3, not 2, so
            // the result is "Trip-2".
            while (suffix < existing.size && existing[suffix].ordinal == suffix) {
                suffix++
            }
            return "$name-$suffix"
        }
        return name
    }

    /**
     * Returns the total count reported by the room marking calls and reports every collection the
     * objects belonged to.
     */
    override fun markObjectsAsRemovedFromAllCollections(objects: List<UUID>, editDate: Date, version: Int): Int {
        val (count, collections) = if (objects.size < 50) {
            // In each chunk, the memberships are read before the marking call. The set therefore
            // reflects the collections as they stood before the objects were marked, and toSet
            // drops repeats within the chunk.
            val collections = roomDao.getCollectionUuidsForObjects(objects).toSet()
            roomDao.markObjectsAsRemovedFromAllCollections(objects, editDate, version) to collections
        } else {
            // Each chunk yields a pair of count and collection set. unzip splits the pairs into
            // one list of counts and one list of sets.
            val (counts, collectionSets) = objects.chunked(50).map { chunk ->
                val collections = roomDao.getCollectionUuidsForObjects(chunk).toSet()
                roomDao.markObjectsAsRemovedFromAllCollections(chunk, editDate, version) to collections
            }.unzip()
            // For example, 120 objects in chunks of 50, 50 and 20 with counts 10, 7 and 3 give 20.
            // The sets are unioned, so a collection shared by objects in two chunks is reported
            // once.
            counts.sum() to collectionSets.flatten().toSet()
        }
        // A single notice covers the whole union, and it is sent even when the count is 0.
        changeListener.collections().notifyChanged(collections)
        return count
    }

    /**
     * Chunked like the other uuid lookups, with results concatenated in chunk order.
     */
    override fun getObjectReferencesByUuids(uuids: List<UUID>): List<TagEntity> =
        if (uuids.size < 50) {
            roomDao.getObjectReferencesByUuids(uuids)
        } else {
            uuids.chunked(50).map { roomDao.getObjectReferencesByUuids(it) }.flatten()
        }

    /**
     * Here the uuids are collection uuids. Chunks of 50 are queried separately and their tag lists
     * concatenated.
     */
    override fun getTagsByCollectionUuids(uuids: List<UUID>): List<TagEntity> =
        if (uuids.size < 50) {
            roomDao.getTagsByCollectionUuids(uuids)
        } else {
            uuids.chunked(50).map { roomDao.getTagsByCollectionUuids(it) }.flatten()
        }

    /**
     * The cast is needed because the combineLatest overload that takes an iterable hands its
     * combiner an untyped Array of the latest values.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeWaypointsByUuids(uuids: List<UUID>): Flowable<List<WaypointEntity>> =
        if (uuids.size < 50) {
            roomDao.observeWaypointsByUuids(uuids)
        } else {
            // The combined stream emits nothing until every chunk's stream has emitted at least
            // once. After that, any chunk's new list re-emits the full concatenation, using the
            // latest list of every other chunk.
            Flowable.combineLatest(uuids.chunked(50).map { roomDao.observeWaypointsByUuids(it) }) { results ->
                results.flatMap { it as List<WaypointEntity> }
            }
        }

    override fun getAllCollections(): List<CollectionEntity> = roomDao.getAllCollections()

    override suspend fun getUnorganizedCollectionLinesSuspend(lineTypes: List<LineType>): List<LineEntity> =
        roomDao.getUnorganizedCollectionLinesSuspend(lineTypes)

    override fun observeWaypoint(uuid: UUID): Flowable<WaypointEntity> = roomDao.observeWaypoint(uuid)

    /**
     * Only the four line types TRACK, ROUTE, COURSE and ACTIVITY are queried, so CURRENT_RECORDING
     * and NAVIGATION references are left out.
     */
    override fun getLineObjectsInCollection(uuid: UUID): List<TagEntity> =
        roomDao.getObjectsInCollection(
            uuid,
            arrayOf(
                CollectionObjectReference.Type.TRACK,
                CollectionObjectReference.Type.ROUTE,
                CollectionObjectReference.Type.COURSE,
                CollectionObjectReference.Type.ACTIVITY
            )
        )

    /**
     * Unlike the list writes, this reports just the one collection uuid, through
     * notifyItemChanged.
     */
    override fun updateCollection(collection: CollectionEntity) {
        roomDao.updateCollection(collection)
        changeListener.collections().notifyItemChanged(collection.uuid)
    }

    /**
     * A one-shot check that reads all lines of the collection and is true as soon as one is a
     * COURSE. An empty collection gives false.
     */
    override suspend fun hasCoursesSuspendable(uuid: UUID): Boolean =
        roomDao.getLinesInCollectionSuspend(uuid).any { it.lineType == LineType.COURSE }

    override fun getObjectReferences(
        uuid: UUID,
        from: Long,
        to: Long,
        objectTypes: Array<CollectionObjectReference.Type>
    ): List<TagEntity> = roomDao.getObjectReferences(uuid, from, to, objectTypes)

    /**
     * Only POINT references are returned.
     */
    override fun getWaypointObjectsInCollection(uuid: UUID): List<TagEntity> =
        roomDao.getObjectsInCollection(uuid, arrayOf(CollectionObjectReference.Type.POINT))

    override suspend fun deleteObjectsSuspend(uuids: List<UUID>): Int = roomDao.deleteObjectsSuspend(uuids)

    /**
     * fromCallable defers the chunked blocking lookup until subscription, so it runs on whatever
     * scheduler the subscriber supplies.
     */
    override fun getCollectionsByUuidsSingle(uuids: List<UUID>): Single<List<CollectionEntity>> =
        Single.fromCallable { getCollectionsByUuids(uuids) }

    /**
     * Runs the default body in CollectionRoomDao, which may insert nothing at all. No change
     * notice is sent from here.
     */
    override suspend fun addItemToPrimaryCollection(uuid: UUID, unitId: UnitId) {
        roomDao.addItemToPrimaryCollection(uuid, unitId)
    }

    /**
     * The reactive counterpart of hasCoursesSuspendable, recomputed on every emission of the
     * collection's lines.
     */
    override fun hasCourses(collectionUuid: UUID): Flowable<Boolean> =
        getLinesInCollection(collectionUuid).map { lines -> lines.any { it.lineType == LineType.COURSE } }

    /**
     * The added uuids are those of the new copies, not of their source lines.
     */
    override fun insertLineCopies(lines: List<LibraryLineCopy>, partHistory: PartHistory, version: Int) {
        roomDao.insertLineCopies(lines, partHistory, version)
        changeListener.lines().notifyAdded(lines.map { it.newLine.uuid })
    }

    override fun collectionOverviewWithMetadataLimit(limit: Int): Flow<List<CollectionOverviewWithEditDate>> =
        roomDao.collectionOverviewWithMetadataLimit(limit = limit)

    override suspend fun getAllLinesSuspend(): List<LineEntity> = roomDao.getAllLinesSuspend()

    override suspend fun getUnorganizedWaypointsSuspend(): List<WaypointEntity> =
        roomDao.getUnorganizedWaypointsSuspend()

    override fun getLatestObjectReference(
        uuid: UUID,
        from: Long,
        to: Long,
        objectTypes: Array<CollectionObjectReference.Type>
    ): TagEntity? = roomDao.getLatestObjectReference(uuid, from, to, objectTypes)

    /**
     * start and endInclusive are passed as from and to, and the list becomes a Set, so a
     * collection matched by several references appears once.
     */
    override fun getCollectionUuidsInTransactionRange(transactionIdRange: LongRange): Set<UUID> =
        getCollectionUuidsInRange(transactionIdRange.start, transactionIdRange.endInclusive).toSet()

    override fun observeTags(): Flowable<List<TagEntity>> = roomDao.observeTags()

    /**
     * Blocking counterpart of getUniqueCollectionNameSuspendable, with the same buildUniqueName
     * rule.
     */
    override fun getUniqueCollectionName(name: String): String =
        buildUniqueName(roomDao.getCollectionNames(name), name)

    /**
     * Goes through the room default that keeps each line's own display-part version. This overload
     * sends no change notice.
     */
    override suspend fun insertLinesSuspend(lines: List<LineEntity>) {
        roomDao.insertLinesSuspend(lines)
    }

    /**
     * Waypoints are grouped by exact name, and only groups of two or more are kept. Waypoints
     * named A, A and B yield [[A, A]]. The groups follow the order in which each name first
     * appears, and the result is recomputed on every emission of all waypoints.
     */
    override fun getDuplicateWaypoints(): Flowable<List<List<WaypointEntity>>> =
        roomDao.observeAllWaypoints().map { waypoints ->
            waypoints.groupBy { it.name }.values.filter { it.size > 1 }
        }

    override fun getLine(uuid: UUID): LineEntity? = roomDao.getLine(uuid)

    override fun getUnorganizedItemsCount(): Flowable<Int> = roomDao.getUnorganizedItemsCount()

    /**
     * The uuids of the updated waypoints are reported as changed after the room update returns.
     */
    override fun updateWaypoints(waypoints: List<WaypointEntity>) {
        roomDao.updateWaypoints(waypoints)
        changeListener.waypoints().notifyChanged(waypoints.map { it.uuid })
    }

    /**
     * combineLatest emits only once both the waypoint stream and the line stream have produced a
     * value. After that, a change on either side rebuilds the result from the latest values of
     * both.
     */
    override fun getAllObjectsWithCollectionNames(): Observable<List<LibraryItem>> {
        // Each waypoint and line with all the names of the collections it is in.
        return Observable.combineLatest(
            roomDao.observePointsInCollections().asObservable(),
            roomDao.getLinesInCollections().toObservable()
        ) { waypoints, lines -> CollectionMerger(waypoints, lines) }
    }

    override suspend fun getLineSuspend(uuid: UUID): LineEntity? = roomDao.getLineSuspend(uuid)

    /**
     * Pairs are grouped by collection. For example, (c1, u1), (c1, u2) and (c2, u1) give {c1: [u1,
     * u2], c2: [u1]}.
     */
    override fun getUnitIdsSyncedWithCollections(): Flowable<Map<UUID, List<UnitId>>> =
        roomDao.getCollectionUnitIds().map { ids -> ids.groupBy({ it.collection }, { it.unitId }) }

    override fun observeObjects(objectTypes: Array<CollectionObjectReference.Type>): Flow<List<TagEntity>> =
        roomDao.observeObjects(objectTypes)

    /**
     * Defers the chunked waypoint lookup until subscription.
     */
    override fun getWaypointsByUuidsSingle(uuids: List<UUID>): Single<List<WaypointEntity>> =
        Single.fromCallable { getWaypointsByUuids(uuids) }

    override fun observeCollectionObjects(uuid: UUID): Flowable<List<TagEntity>> =
        roomDao.observeCollectionObjects(uuid)

    /**
     * Takes the first emission of the reactive query, the same pattern as
     * getCollectionsForDeviceUnitIdSuspendable.
     */
    override suspend fun getCollectionsForObjectSuspendable(uuid: UUID): List<CollectionUuidAndName> =
        roomDao.getCollectionsForObject(uuid).asFlow().first()

    override suspend fun getAllWaypointsSuspend(): List<WaypointEntity> = roomDao.getAllWaypointsSuspend()

    /**
     * The range is passed to the room query as start and endInclusive.
     */
    override fun getCollectionsInTransactionRange(transactionIdRange: LongRange): List<CollectionEntity> =
        roomDao.getCollectionsInTransactionRange(transactionIdRange.start, transactionIdRange.endInclusive)

    /**
     * The uuids of the updated lines are reported as changed after the room update.
     */
    override fun updateLines(lines: List<LineEntity>) {
        roomDao.updateLines(lines)
        changeListener.lines().notifyChanged(lines.map { it.uuid })
    }

    override fun markObjectsAsRemovedFromCollection(
        objects: List<UUID>,
        collection: UUID,
        editDate: Date,
        version: Int
    ): Int {
        // The counts from the chunks are summed. For example, 60 objects give chunks of 50 and 10,
        // and counts of 4 and 1 return 5.
        val count = if (objects.size < 50) {
            roomDao.markObjectsAsRemovedFromCollection(objects, collection, editDate, version)
        } else {
            objects.chunked(50).map {
                roomDao.markObjectsAsRemovedFromCollection(it, collection, editDate, version)
            }.sum()
        }
        // The single collection is reported even when no rows were marked.
        changeListener.collections().notifyItemChanged(collection)
        return count
    }

    /**
     * Same chunk-and-combine scheme as observeWaypointsByUuids, with the same reason for the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeCollectionsByUuids(uuids: List<UUID>): Flowable<List<CollectionEntity>> =
        if (uuids.size < 50) {
            roomDao.observeCollectionsByUuids(uuids)
        } else {
            Flowable.combineLatest(uuids.chunked(50).map { roomDao.observeCollectionsByUuids(it) }) { results ->
                results.flatMap { it as List<CollectionEntity> }
            }
        }

    override suspend fun markObjectAsRemovedFromCollections(
        objects: List<UUID>,
        collections: List<UUID>,
        date: Date,
        version: Int
    ) {
        // Not chunked: all objects and collections go into one room call. Every given collection
        // is then reported as changed.
        roomDao.markObjectAsRemovedFromCollections(objects, collections, date, version)
        changeListener.collections().notifyChanged(collections)
    }

    /**
     * This overload stamps version on the line tags and, unlike the one without a version, reports
     * the line uuids as added.
     */
    override suspend fun insertLinesSuspend(lines: List<LineEntity>, version: Long) {
        roomDao.insertLinesSuspend(lines, version)
        changeListener.lines().notifyAdded(lines.map { it.uuid })
    }

    override fun getCollectionsForObject(objectUuid: UUID): Flowable<List<CollectionUuidAndName>> =
        roomDao.getCollectionsForObject(objectUuid)

    /**
     * Only roomDao is called here, so no change notice is sent.
     */
    override fun updateCollections(collections: List<CollectionEntity>) {
        roomDao.updateCollections(collections)
    }

    /**
     * andThen subscribes to clearRemovedCollections only after clearRemovedTags completes. If the
     * tag step errors, the collection step never runs.
     */
    override fun clearRemovedUpTo(transactionId: Long): Completable =
        roomDao.clearRemovedTags(transactionId).andThen(roomDao.clearRemovedCollections(transactionId))

    override suspend fun getCollectionsForUnitSuspend(unitId: UnitId): List<CollectionListEntity> =
        roomDao.getCollectionsForUnitSuspend(unitId)

    override fun collectionOverviewWithMetadata(): Flow<List<CollectionOverviewWithEditDate>> =
        roomDao.collectionOverviewWithMetadata()

    override fun getObjectsInCollection(
        uuid: UUID,
        objectTypes: Array<CollectionObjectReference.Type>
    ): List<TagEntity> = roomDao.getObjectsInCollection(uuid, objectTypes)

    override suspend fun clearRemovedTagsSuspend(transactionId: Long) {
        roomDao.clearRemovedTagsSuspend(transactionId)
    }

    /**
     * Runs the default body, which tags each known object into each collection. No change notice
     * is sent.
     */
    override suspend fun assignObjectsToCollectionsSuspend(objects: List<UUID>, collections: List<UUID>) =
        roomDao.assignObjectsToCollectionsSuspend(objects, collections)

    override suspend fun getCollectionByNameSuspend(name: String): CollectionEntity? =
        roomDao.getCollectionByName(name)

    override suspend fun markObjectAsRemovedFromCollection(
        objects: List<UUID>,
        collection: UUID,
        date: Date,
        version: Int
    ) {
        roomDao.markObjectAsRemovedFromCollection(objects, collection, date, version)
        // The collection is reported even if no object was affected.
        changeListener.collections().notifyItemChanged(collection)
    }

    /**
     * Storage contract used by CollectionDaoImpl. It holds abstract queries and writes, plus
     * default methods that combine them into multi-step inserts and that build tags from entity
     * part histories.
     */
    interface CollectionRoomDao {
        fun observeCollection(uuid: UUID): Flowable<CollectionEntity>

        /**
         * By default the library uuid is WellKnownUuids.firstUuid, the collection that
         * updateLibraryNameSuspended renames and that the library tags point to.
         */
        fun getCollectionsForObject(
            objectUuid: UUID,
            libraryUuid: UUID = WellKnownUuids.firstUuid
        ): Flowable<List<CollectionUuidAndName>>

        fun insertTags(tags: List<TagEntity>)

        fun observeWaypointsByUuids(uuids: List<UUID>): Flowable<List<WaypointEntity>>

        fun insertCollections(collections: List<CollectionEntity>)

        fun getUnorganizedItemsCount(libraryUuid: UUID = WellKnownUuids.firstUuid): Flowable<Int>

        fun getTagsInRange(from: Long, to: Long): List<TagEntity>

        fun getCollectionUnitIds(): Flowable<List<CollectionUnitId>>

        suspend fun insertTagsSuspend(tags: List<TagEntity>)

        suspend fun clearRemovedTagsSuspend(transactionId: Long)

        fun observeObjectsInCollection(
            uuid: UUID,
            objectTypes: Array<CollectionObjectReference.Type>
        ): Flow<List<TagEntity>>

        fun getCollectionByName(name: String): CollectionEntity?

        fun markObjectsAsRemovedFromCollection(objects: List<UUID>, collection: UUID, editDate: Date, version: Int): Int

        fun observeCollections(): Flowable<List<CollectionEntity>>

        suspend fun getCollectionNamesSuspend(name: String): List<NumberedLineName>

        fun updateTags(tags: List<TagEntity>)

        fun getCollection(uuid: UUID): CollectionEntity?

        fun getCollectionsForUnit(unitId: UnitId): List<CollectionListEntity>

        fun observeAllObjectReferences(): Flowable<List<TagEntity>>

        suspend fun getLinesInCollectionSuspend(uuid: UUID): List<LineEntity>

        fun getPointsInCollections(collectionUuids: List<UUID>): Flowable<List<WaypointEntity>>

        suspend fun getPointsByCollectionIds(collectionId: List<UUID>): List<WaypointEntity>

        suspend fun getLinesByCollectionsAndTypes(collectionUuids: List<UUID>, lineTypes: List<LineType>): List<LineEntity>

        fun getCollectionsForDeviceUnitId(vararg unitId: UnitId): Flowable<List<CollectionWithFlag>>

        fun observeAllCollections(): Flowable<List<CollectionEntity>>

        fun observeAllLines(): Flowable<List<LineEntity>>

        fun observePointsInCollections(): Flow<List<WaypointDataEntityWithCollectionName>>

        fun getLinesInCollections(): Flowable<List<LineDataWithCollection>>

        suspend fun insertOrUpdateLinesSuspend(lines: List<LineEntity>)

        fun observeAllWaypoints(): Flowable<List<WaypointEntity>>

        fun getCollectionsInTransactionRange(from: Long, to: Long): List<CollectionEntity>

        fun insertWaypointEntities(waypoints: List<WaypointEntity>)

        suspend fun renameCollectionSuspend(uuid: UUID, name: String, date: Date, version: Int)

        fun clearRemovedTags(transactionId: Long): Completable

        suspend fun getLinesByUuid(uuids: List<UUID>): List<LineEntity>

        fun observeLines(uuids: List<UUID>, lineTypes: List<LineType>): Flowable<List<LineEntity>>

        fun getTagsForUnit(unitId: UnitId): List<TagEntity>

        fun observeLine(uuid: UUID): Flowable<LineEntity>

        fun countObjectsInCollection(uuid: UUID): Int

        suspend fun getWaypointSuspend(uuid: UUID): WaypointEntity?

        suspend fun getCurrentVersionSuspend(): Int?

        suspend fun getTagsForObjectSuspend(uuid: UUID): List<TagEntity>

        fun getWaypointsByUuids(uuids: List<UUID>): List<WaypointEntity>

        fun getTagsByCollectionUuids(uuids: List<UUID>): List<TagEntity>

        fun findCollection(uuid: UUID): CollectionEntity?

        fun getAllCollections(): List<CollectionEntity>

        suspend fun insertLineEntitiesSuspend(lines: List<LineEntity>)

        fun observeWaypoint(uuid: UUID): Flowable<WaypointEntity>

        suspend fun getPrimaryCollectionUuidSuspend(unitId: UnitId): UUID?

        fun updateCollection(collection: CollectionEntity)

        fun getUnorganizedWaypoints(libraryUuid: UUID = WellKnownUuids.firstUuid): Flowable<List<WaypointEntity>>

        fun getObjectReferences(
            uuid: UUID,
            from: Long,
            to: Long,
            objectTypes: Array<CollectionObjectReference.Type>
        ): List<TagEntity>

        fun getLinesInCollections(
            collections: List<UUID>,
            from: Long,
            to: Long,
            coordinateSystems: Array<DbCoordinateSystem>
        ): List<LineEntity>

        fun getPointsInRange(
            collectionIds: List<UUID>,
            startTransaction: Long,
            endTransaction: Long,
            coordinateSystem: Array<DbCoordinateSystem>
        ): List<WaypointEntity>

        fun getItemCoordinateSystems(): List<ObjectUuidAndCoordinateSystem>

        suspend fun deleteObjectsSuspend(uuids: List<UUID>): Int

        fun getUnorganizedCollectionLines(
            lineTypes: List<LineType>,
            libraryUuid: UUID = WellKnownUuids.firstUuid
        ): Flowable<List<LineEntity>>

        /**
         * Tags one item into the primary collection of a unit. It returns without writing when the
         * item is unknown, the unit has no primary collection, or that collection is the library.
         */
        suspend fun addItemToPrimaryCollection(itemUuid: UUID, unitId: UnitId) {
            val line = getLineSuspend(itemUuid)
            val waypoint = getWaypointSuspend(itemUuid)
            // If the uuid is found as both a waypoint and a line, the waypoint wins and the type
            // is POINT.
            val type = when {
                waypoint != null -> CollectionObjectReference.Type.POINT
                line != null -> line.lineType.toObjectType()
                else -> null
            } ?: return
            // Items are never added to the library collection itself.
            val primaryCollection = getPrimaryCollectionUuidSuspend(unitId)
                ?.takeIf { it != WellKnownUuids.firstUuid }
                ?: return
            // When no current version is stored, the tag is stamped with version 0.
            val version = getCurrentVersionSuspend() ?: 0
            // One tag is inserted, with the current time, the version and false as the second
            // TagInfo argument.
            insertTagsSuspend(
                listOf(TagEntity(primaryCollection, itemUuid, TagInfo(PartHistory(Date(), version), false, type)))
            )
        }

        fun getCollectionUuidsInRange(
            from: Long,
            to: Long,
            types: Array<CollectionObjectReference.Type>
        ): List<UUID>

        /**
         * The copied line rows are inserted before any tag that refers to them.
         */
        fun insertLineCopies(lines: List<LibraryLineCopy>, partHistory: PartHistory, version: Int) {
            insertLineEntities(lines.map { it.newLine })
            // The current tags of all source lines are read once and mapped from source uuid to
            // its collection uuids.
            val collectionsBySource = getTagsForObjects(lines.map { it.originalUuid }.toSet())
                .groupBy { it.taggedItem }
                .mapValues { (_, tags) -> tags.map { it.collection } }
            // Each copy joins every collection its source line belongs to.
            insertTags(
                lines.mapNotNull { copy ->
                    collectionsBySource[copy.originalUuid]?.map { collection ->
                        TagEntity(
                            collection,
                            copy.newLine.uuid,
                            TagInfo(partHistory, false, copy.newLine.lineType.toObjectType())
                        )
                    }
                }.flatten()
            )
        }

        fun markObjectsAsRemovedFromAllCollections(objects: List<UUID>, editDate: Date, version: Int): Int

        suspend fun getAllLinesSuspend(): List<LineEntity>

        fun getTagsForObjects(objectUuids: Set<UUID>): List<TagEntity>

        fun getLatestObjectReference(
            uuid: UUID,
            from: Long,
            to: Long,
            objectTypes: Array<CollectionObjectReference.Type>
        ): TagEntity?

        suspend fun getAllTagsSuspend(): List<TagEntity>

        fun observeTags(): Flowable<List<TagEntity>>

        fun getCollectionOverviewWithMetadataForObject(
            objectUuid: UUID,
            libraryUuid: UUID = WellKnownUuids.firstUuid
        ): Flow<List<CollectionOverviewWithEditDate>>

        /**
         * The new lines join the library collection and keep their own display-part version. The
         * overload that takes a version stamps that version instead.
         */
        suspend fun insertLinesSuspend(lines: List<LineEntity>) {
            // The line rows are written first and the library tags after them.
            insertLineEntitiesSuspend(lines)
            insertLibraryTagsKeepingVersionSuspend(lines, emptyList())
        }

        fun getAllWaypoints(): List<WaypointEntity>

        fun getLine(uuid: UUID): LineEntity?

        fun insertLineEntities(lines: List<LineEntity>)

        fun updateWaypoints(waypoints: List<WaypointEntity>)

        suspend fun markObjectAsRemovedFromCollection(objects: List<UUID>, collection: UUID, date: Date, version: Int)

        suspend fun getLineSuspend(uuid: UUID): LineEntity?

        fun getObjectReferencesByUuids(uuids: List<UUID>): List<TagEntity>

        fun observeObjects(objectTypes: Array<CollectionObjectReference.Type>): Flow<List<TagEntity>>

        suspend fun getUnorganizedWaypointsSuspend(
            libraryUuid: UUID = WellKnownUuids.firstUuid
        ): List<WaypointEntity>

        fun observeCollectionObjects(uuid: UUID): Flowable<List<TagEntity>>

        suspend fun markObjectAsRemovedFromCollections(
            objects: List<UUID>,
            collections: List<UUID>,
            date: Date,
            version: Int
        )

        suspend fun getAllWaypointsSuspend(): List<WaypointEntity>

        fun getLinesInCollection(collection: UUID): Flowable<List<LineEntity>>

        fun updateLines(lines: List<LineEntity>)

        fun collectionOverviewWithMetadata(
            libraryUuid: UUID = WellKnownUuids.firstUuid
        ): Flow<List<CollectionOverviewWithEditDate>>

        fun observeCollectionsByUuids(uuids: List<UUID>): Flowable<List<CollectionEntity>>

        fun collectionOverviewWithMetadataLimit(
            libraryUuid: UUID = WellKnownUuids.firstUuid,
            limit: Int
        ): Flow<List<CollectionOverviewWithEditDate>>

        /**
         * Like the overload without a version, but each line tag takes version in place of the
         * display-part version.
         */
        suspend fun insertLinesSuspend(lines: List<LineEntity>, version: Long) {
            insertLineEntitiesSuspend(lines)
            insertLibraryTagsSuspend(lines, emptyList(), version)
        }

        fun getCollectionsByUuids(uuids: List<UUID>): List<CollectionEntity>

        fun updateCollections(collections: List<CollectionEntity>)

        suspend fun getUnorganizedCollectionLinesSuspend(
            lineTypes: List<LineType>,
            libraryUuid: UUID = WellKnownUuids.firstUuid
        ): List<LineEntity>

        suspend fun getCollectionsForUnitSuspend(unitId: UnitId): List<CollectionListEntity>

        suspend fun getCollectionsSuspend(): List<CollectionEntity>

        fun getObjectsInCollection(uuid: UUID, objectTypes: Array<CollectionObjectReference.Type>): List<TagEntity>

        fun getCollectionUuidsForObjects(objects: List<UUID>): List<UUID>

        /**
         * Tags each known object into each collection, stamped as addItemToPrimaryCollection stamps
         * its tag; a uuid that is neither a waypoint nor a line is skipped.
         */
        suspend fun assignObjectsToCollectionsSuspend(objects: List<UUID>, collections: List<UUID>) {
            // All the tags built here share one version and are stamped with the time at which
            // each tag is created.
            val version = getCurrentVersionSuspend() ?: 0
            val tags = objects.flatMap { item ->
                val type = if (getWaypointSuspend(item) != null) {
                    CollectionObjectReference.Type.POINT
                } else {
                    getLineSuspend(item)?.lineType?.toObjectType()
                }
                // An unknown uuid adds no tags. A known one gets one tag per collection, so 2
                // objects and 3 collections give 6 tags.
                if (type == null) emptyList() else collections.map { collection ->
                    TagEntity(collection, item, TagInfo(PartHistory(Date(), version), false, type))
                }
            }
            // All tags go to the store in one batch, and that includes an empty batch.
            insertTagsSuspend(tags)
        }

        fun clearRemovedCollections(transactionId: Long): Completable

        fun getCollectionNames(name: String): List<NumberedLineName>

        /**
         * The entity insert has to come before insertLibraryTags, which tags the same lines into
         * the library collection.
         */
        fun insertLines(lines: List<LineEntity>, version: Long) {
            insertLineEntities(lines)
            insertLibraryTags(lines, emptyList(), version)
        }

        /**
         * The waypoint rows are inserted and then tagged into the library collection. The version
         * argument affects only line tags, so here it has no effect.
         */
        fun insertWaypoints(waypoints: List<WaypointEntity>, version: Long) {
            insertWaypointEntities(waypoints)
            insertLibraryTags(emptyList(), waypoints, version)
        }

        /**
         * The library collection is looked up by its well-known uuid.
         */
        suspend fun updateLibraryNameSuspended(name: String) {
            val library = findCollection(WellKnownUuids.firstUuid)
            if (library == null || library.name == name) {
                return
            }
            // The version defaults to 0 when none is stored.
            val version = getCurrentVersionSuspend() ?: 0
            // Only the name and the metadata part change. That part is stamped with now and the
            // current version, and the rest of the collection is copied.
            updateCollections(listOf(library.copy(name = name, metadataPart = PartHistory(Date(), version))))
        }

        // Adds the given lines and waypoints to the library collection.
        private fun insertLibraryTags(lines: List<LineEntity>, waypoints: List<WaypointEntity>, version: Long) {
            // A waypoint tag takes the waypoint's data-part history unchanged, with the type
            // POINT.
            val waypointTags = waypoints.map {
                TagEntity(
                    WellKnownUuids.firstUuid,
                    it.uuid,
                    TagInfo(it.dataPartHistory, false, CollectionObjectReference.Type.POINT)
                )
            }
            // The line's date comes from the first part whose date is not the epoch (time 0). The
            // parts are checked in this order: points, display, summary, sport. If none has a
            // date, the current time is used.
            val lineTags = lines.map { line ->
                // Newest known edit date of the line, or now when none is set.
                val date = line.pointsPartHistory.editDate.takeIf { it.time != 0L }
                    ?: line.displayPartHistory.editDate.takeIf { it.time != 0L }
                    ?: line.summaryPartHistory.editDate.takeIf { it.time != 0L }
                    ?: line.sportPartHistory.editDate.takeIf { it.time != 0L }
                    ?: Date()
                // For example, a points-part date of 0 and a display-part date of 1000 give
                // Date(1000). Version 5L becomes PartHistory(date, 5), and toInt keeps only the
                // low 32 bits of a larger Long.
                TagEntity(
                    WellKnownUuids.firstUuid,
                    line.uuid,
                    TagInfo(PartHistory(date, version.toInt()), false, line.lineType.toObjectType())
                )
            }
            // Waypoint tags come first and line tags second, and all of them go in one insertTags
            // call.
            insertTags(waypointTags + lineTags)
        }

        private suspend fun insertLibraryTagsSuspend(
            lines: List<LineEntity>,
            waypoints: List<WaypointEntity>,
            version: Long
        ) {
            val waypointTags = waypoints.map {
                TagEntity(
                    WellKnownUuids.firstUuid,
                    it.uuid,
                    TagInfo(it.dataPartHistory, false, CollectionObjectReference.Type.POINT)
                )
            }
            // A line tag copies the line's display-part date but takes the given version. A waypoint
            // tag always keeps the waypoint's own history.
            val lineTags = lines.map {
                // For example, a display part with date D and transactionId 3, combined with
                // version 7, gives PartHistory with date D and transactionId 7.
                TagEntity(
                    WellKnownUuids.firstUuid,
                    it.uuid,
                    TagInfo(it.displayPartHistory.copy(transactionId = version.toInt()), false, it.lineType.toObjectType())
                )
            }
            // Waypoint and line tags are inserted together in one suspending call.
            insertTagsSuspend(waypointTags + lineTags)
        }

        private suspend fun insertLibraryTagsKeepingVersionSuspend(
            lines: List<LineEntity>,
            waypoints: List<WaypointEntity>
        ) {
            // Waypoint tags are built the same way in all three tag builders.
            val waypointTags = waypoints.map {
                TagEntity(
                    WellKnownUuids.firstUuid,
                    it.uuid,
                    TagInfo(it.dataPartHistory, false, CollectionObjectReference.Type.POINT)
                )
            }
            // Unlike insertLibraryTagsSuspend, the display-part history is kept as is, version
            // included.
            val lineTags = lines.map {
                TagEntity(
                    WellKnownUuids.firstUuid,
                    it.uuid,
                    TagInfo(it.displayPartHistory, false, it.lineType.toObjectType())
                )
            }
            // One suspending insert covers both lists.
            insertTagsSuspend(waypointTags + lineTags)
        }
    }

    /**
     * One row of getCollectionUnitIds. getUnitIdsSyncedWithCollections groups these rows by
     * collection.
     */
    data class CollectionUnitId(val collection: UUID, val unitId: UnitId)

    /** An item to be added to a unit: the unit's uuid and the item's. */
    data class CollectionUnit(val unitId: UUID, val itemId: UUID)
}

/** The collection object type under which a line of this type is tagged. */
internal fun LineType.toObjectType(): CollectionObjectReference.Type = when (this) {
    // Each line type maps one to one to the object type of the same name. The when expression
    // covers every LineType, so adding a line type stops this from compiling until a mapping is
    // added.
    LineType.ROUTE -> CollectionObjectReference.Type.ROUTE
    LineType.TRACK -> CollectionObjectReference.Type.TRACK
    LineType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
    LineType.CURRENT_RECORDING -> CollectionObjectReference.Type.CURRENT_RECORDING
    LineType.NAVIGATION -> CollectionObjectReference.Type.NAVIGATION
    LineType.COURSE -> CollectionObjectReference.Type.COURSE
}
