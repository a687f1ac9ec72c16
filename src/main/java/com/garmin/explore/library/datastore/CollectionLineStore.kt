/*
 * Declares the data-access contract for library collections, lines, waypoints and the tag rows
 * that tie items to collections, plus a private helper that supplies the default object-type
 * filter. Callers pick the form of a read that fits their threading, and several writes take a
 * version number or an edit date along with the items. Default arguments are evaluated at each
 * call, so the line-type list and the object-type array are built fresh every time and never
 * shared between callers.
 */
package com.garmin.explore.library.datastore

import app.library.entity.CollectionListEntity
import app.library.entity.CollectionWithFlag
import app.library.entity.CollectionUuidAndName
import app.library.entity.CollectionOverviewWithEditDate
import app.device.UnitId
import app.library.entity.LineWithDerivedData
import app.library.entity.CollectionEntity
import app.library.entity.LibraryLineCopy
import app.library.entity.LineEntity
import app.library.entity.ObjectUuidAndCoordinateSystem
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.library.entity.LibraryItem
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Store for collections, their lines, waypoints and tags. Most reads come in several forms: blocking
 * (List, Int, Set), reactive (Rx Flowable, Single, Observable, Completable; kotlinx Flow) and
 * Kotlin suspend. Its members are the ones [com.garmin.explore.library.database.dao.CollectionDaoImpl]
 * implements. Where the object types are omitted, the five stored types are queried (not
 * CURRENT_RECORDING); where the line types are omitted, every LineType is.
 */
interface CollectionLineStore {

    fun observeCollection(uuid: UUID): Flowable<CollectionEntity>

    fun getCollectionsByUuids(uuids: List<UUID>): List<CollectionEntity>

    fun insertTags(tags: List<TagEntity>)

    fun getCollectionOverviewWithMetadataForObject(objectUuid: UUID): Flow<List<CollectionOverviewWithEditDate>>

    fun insertCollections(collections: List<CollectionEntity>)

    /**
     * The default is a new list of every LineType constant. Pass a narrower list to filter, for
     * example listOf(LineType.ROUTE) to ask for routes only. The same default appears on
     * observeLines, removeLinesByIdsSuspend and getUnorganizedCollectionLinesSuspend.
     */
    fun getUnorganizedCollectionLines(lineTypes: List<LineType> = LineType.values().toList()): Flowable<List<LineEntity>>

    fun getTagsInRange(from: Long, to: Long): List<TagEntity>

    suspend fun getUniqueCollectionNameSuspendable(name: String): String

    suspend fun insertTagsSuspend(tags: List<TagEntity>)

    fun getWaypointsByUuids(uuids: List<UUID>): List<WaypointEntity>

    /**
     * The default comes from allObjectTypes(), which names five of the seven reference types.
     * CURRENT_RECORDING and NAVIGATION references are queried only when a caller passes them
     * explicitly. The same default applies to getObjectReferences, getLatestObjectReference,
     * observeObjects and getObjectsInCollection.
     */
    fun observeObjectsInCollection(uuid: UUID, objectTypes: Array<CollectionObjectReference.Type> = allObjectTypes()): Flow<List<TagEntity>>

    fun getAllWaypoints(): List<WaypointEntity>

    suspend fun updateLibraryNameSuspended(name: String)

    suspend fun getCollectionsSuspend(): List<CollectionEntity>

    fun observeCollections(): Flowable<List<CollectionEntity>>

    /**
     * Takes the unit ids as an array, while getCollectionsForDeviceUnitId takes them as varargs. A
     * Kotlin caller that holds an array passes it to the vararg form with the spread operator, as
     * in getCollectionsForDeviceUnitId(*ids).
     */
    suspend fun getCollectionsForDeviceUnitIdSuspendable(unitIds: Array<UnitId>): List<CollectionWithFlag>

    fun updateTags(taglist: List<TagEntity>)

    fun getLinesInCollections(collectionList: List<UUID>, from: Long, to: Long, includeGcj02: Boolean): List<LineEntity>

    fun getWaypointsInCollections(collectionList: List<UUID>, from: Long, to: Long, includeGcj02: Boolean): List<WaypointEntity>

    /** Each stored waypoint's and line's coordinate system. */
    fun getItemCoordinateSystems(): List<ObjectUuidAndCoordinateSystem>

    fun getCollectionsForUnit(unitId: UnitId): List<CollectionListEntity>

    /**
     * Nullable, unlike the element type of observeCollection. RxJava 3 streams cannot emit null,
     * so only this suspend form can report a missing collection as a null value.
     */
    suspend fun getCollectionSuspend(uuid: UUID): CollectionEntity?

    fun insertWaypoints(waypoints: List<WaypointEntity>, version: Long)

    fun getUnorganizedWaypoints(): Flowable<List<WaypointEntity>>

    fun getCollectionsForDeviceUnitId(vararg unitId: UnitId): Flowable<List<CollectionWithFlag>>

    fun observeAllLines(): Flowable<List<LineEntity>>

    fun observeAllWaypoints(): Flowable<List<WaypointEntity>>

    /**
     * Takes version as a Long, like insertWaypoints and the two-argument insertLinesSuspend. The
     * rename and the removal marks take an Int version, so callers must convert between the two
     * types.
     */
    fun insertLines(lines: List<LineEntity>, version: Long)

    suspend fun renameCollectionSuspend(uuid: UUID, name: String, date: Date, version: Int)

    suspend fun getLinesByUuid(uuids: List<UUID>): List<LineEntity>

    fun observeLines(uuids: List<UUID>, lineTypes: List<LineType> = LineType.values().toList()): Flowable<List<LineEntity>>

    /** The waypoints tagged into any of the collections (not removed from them). */
    fun getWaypointsForCollections(uuids: List<UUID>): Flowable<List<WaypointEntity>>

    suspend fun getWaypointsForCollectionsSuspend(uuids: List<UUID>): List<WaypointEntity>

    /** The lines of the given types tagged into any of the collections (not removed from them). */
    suspend fun removeLinesByIdsSuspend(uuids: List<UUID>, lineTypes: List<LineType> = LineType.values().toList()): List<LineEntity>

    fun getTagsForUnit(unitId: UnitId): List<TagEntity>

    fun observeLine(uuid: UUID): Flowable<LineEntity>

    fun countObjectsInCollection(uuid: UUID): Int

    suspend fun getWaypointSuspend(uuid: UUID): WaypointEntity?

    suspend fun getAllTagsSuspend(): List<TagEntity>

    suspend fun getTagsForObjectSuspend(uuid: UUID): List<TagEntity>

    /**
     * Returns an Int, as markObjectsAsRemovedFromCollection does. The suspend removal marks return
     * nothing, so a caller that needs this Int must use one of these blocking forms.
     */
    fun markObjectsAsRemovedFromAllCollections(objects: List<UUID>, editDate: Date, version: Int): Int

    fun getObjectReferencesByUuids(uuids: List<UUID>): List<TagEntity>

    fun getTagsByCollectionUuids(uuids: List<UUID>): List<TagEntity>

    fun observeWaypointsByUuids(uuids: List<UUID>): Flowable<List<WaypointEntity>>

    fun getAllCollections(): List<CollectionEntity>

    suspend fun getUnorganizedCollectionLinesSuspend(lineTypes: List<LineType> = LineType.values().toList()): List<LineEntity>

    fun observeWaypoint(uuid: UUID): Flowable<WaypointEntity>

    fun getLineObjectsInCollection(uuid: UUID): List<TagEntity>

    fun updateCollection(collection: CollectionEntity)

    suspend fun hasCoursesSuspendable(uuid: UUID): Boolean

    fun getObjectReferences(uuid: UUID, from: Long, to: Long, objectTypes: Array<CollectionObjectReference.Type> = allObjectTypes()): List<TagEntity>

    fun getWaypointObjectsInCollection(uuid: UUID): List<TagEntity>

    /**
     * Returns an Int, while the other suspend writes in this interface return Unit.
     */
    suspend fun deleteObjectsSuspend(uuids: List<UUID>): Int

    /**
     * Single form of getCollectionsByUuids: it gives one emission of the list instead of blocking
     * the caller for it.
     */
    fun getCollectionsByUuidsSingle(uuids: List<UUID>): Single<List<CollectionEntity>>

    suspend fun addItemToPrimaryCollection(uuid: UUID, unitId: UnitId)

    fun hasCourses(collectionUuid: UUID): Flowable<Boolean>

    fun insertLineCopies(lines: List<LibraryLineCopy>, partHistory: PartHistory, version: Int)

    fun collectionOverviewWithMetadataLimit(limit: Int): Flow<List<CollectionOverviewWithEditDate>>

    suspend fun getAllLinesSuspend(): List<LineEntity>

    suspend fun getUnorganizedWaypointsSuspend(): List<WaypointEntity>

    /**
     * Nullable, so a caller must handle the case where no reference of the given types falls
     * between from and to.
     */
    fun getLatestObjectReference(uuid: UUID, from: Long, to: Long, objectTypes: Array<CollectionObjectReference.Type> = allObjectTypes()): TagEntity?

    fun getCollectionUuidsInTransactionRange(transactionIdRange: LongRange): Set<UUID>

    fun observeTags(): Flowable<List<TagEntity>>

    fun getUniqueCollectionName(name: String): String

    /**
     * Overloaded by insertLinesSuspend(lines, version). Neither overload has a default argument,
     * so a call with one argument always binds to this one.
     */
    suspend fun insertLinesSuspend(lines: List<LineEntity>)

    /**
     * Each inner list is one group of waypoints that the store reports together as duplicates.
     */
    fun getDuplicateWaypoints(): Flowable<List<List<WaypointEntity>>>

    /**
     * Blocking twin of getLineSuspend; both return null for an unknown uuid, while observeLine's
     * Flowable element type is non-null.
     */
    fun getLine(uuid: UUID): LineEntity?

    fun getUnorganizedItemsCount(): Flowable<Int>

    fun updateWaypoints(waypoints: List<WaypointEntity>)

    /**
     * Returns an RxJava Observable, where the other Rx reads in this interface return Flowable or
     * Single.
     */
    fun getAllObjectsWithCollectionNames(): Observable<List<LibraryItem>>

    suspend fun getLineSuspend(uuid: UUID): LineEntity?

    fun getUnitIdsSyncedWithCollections(): Flowable<Map<UUID, List<UnitId>>>

    fun observeObjects(objectTypes: Array<CollectionObjectReference.Type> = allObjectTypes()): Flow<List<TagEntity>>

    fun getWaypointsByUuidsSingle(uuids: List<UUID>): Single<List<WaypointEntity>>

    fun observeCollectionObjects(uuid: UUID): Flowable<List<TagEntity>>

    suspend fun getCollectionsForObjectSuspendable(uuid: UUID): List<CollectionUuidAndName>

    suspend fun getAllWaypointsSuspend(): List<WaypointEntity>

    /**
     * transactionIdRange is a Kotlin LongRange, so both ends are included: 5..9 covers ids 5, 6,
     * 7, 8 and 9. getCollectionUuidsInTransactionRange takes the same kind of range.
     */
    fun getCollectionsInTransactionRange(transactionIdRange: LongRange): List<CollectionEntity>

    fun updateLines(lines: List<LineEntity>)

    /** Stores the lines that a device synced and adds them to the unit's primary collection. */
    suspend fun insertOrUpdateLinesForDevice(lines: List<LineWithDerivedData>, unitId: UnitId)

    fun markObjectsAsRemovedFromCollection(objects: List<UUID>, collection: UUID, editDate: Date, version: Int): Int

    fun observeCollectionsByUuids(uuids: List<UUID>): Flowable<List<CollectionEntity>>

    /**
     * Plural form of markObjectAsRemovedFromCollection: it takes a list of collections and returns
     * nothing, unlike the blocking markObjectsAsRemovedFromCollection, which returns an Int.
     */
    suspend fun markObjectAsRemovedFromCollections(objects: List<UUID>, collections: List<UUID>, date: Date, version: Int)

    suspend fun insertLinesSuspend(lines: List<LineEntity>, version: Long)

    fun getCollectionsForObject(objectUuid: UUID): Flowable<List<CollectionUuidAndName>>

    fun updateCollections(collections: List<CollectionEntity>)

    /**
     * Takes the same transactionId bound as clearRemovedTagsSuspend, but exposes the work as an Rx
     * Completable rather than a suspend call.
     */
    fun clearRemovedUpTo(transactionId: Long): Completable

    suspend fun getCollectionsForUnitSuspend(unitId: UnitId): List<CollectionListEntity>

    fun collectionOverviewWithMetadata(): Flow<List<CollectionOverviewWithEditDate>>

    fun getObjectsInCollection(uuid: UUID, objectTypes: Array<CollectionObjectReference.Type> = allObjectTypes()): List<TagEntity>

    suspend fun clearRemovedTagsSuspend(transactionId: Long)

    /**
     * Takes the objects and the collections as two separate lists, with no version or date, unlike
     * the removal marks.
     */
    suspend fun assignObjectsToCollectionsSuspend(objects: List<UUID>, collections: List<UUID>)

    suspend fun getCollectionByNameSuspend(name: String): CollectionEntity?


    suspend fun markObjectAsRemovedFromCollection(objects: List<UUID>, collection: UUID, date: Date, version: Int)
}

// A fresh array is built on every call, so the store can't change the default seen by later callers.
private fun allObjectTypes() = arrayOf(
    CollectionObjectReference.Type.POINT,
    CollectionObjectReference.Type.TRACK,
    CollectionObjectReference.Type.ROUTE,
    CollectionObjectReference.Type.COURSE,
    CollectionObjectReference.Type.ACTIVITY
)
