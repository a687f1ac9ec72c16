package com.garmin.explore.sync.library.device

import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.TagEntity
import app.device.UnitId
import app.library.entity.AbstractLibraryItem
import app.library.entity.ActiveCollectionEntity
import app.library.entity.CollectionDao
import app.library.entity.CollectionEntity
import app.library.entity.CollectionListEntity
import logging.Logger2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Class responsible for delaying the writes of collection data from device messages to the database.
 *
 * Collection lists are held until their collection has been handled, and the active collection is
 * held until all pending collection lists have been written.
 */
class CollectionDataDelayedWriter(
    private val unitId: UnitId,
    private val collectionDao: CollectionLineStore,
    private val collectinoListDao: CollectionDao
) {

    private val collectionUuidsSubject = BehaviorSubject.create<Set<UUID>>()
    private val disposables = CompositeDisposable()
    private val observing = AtomicBoolean(false)
    private var activeCollection: ActiveCollectionEntity? = null
    private val pendingCollectionLists = mutableListOf<CollectionListEntity>()
    private val tagWriter = PendingTagEntities()
    private val collectionTagWriter = PendingTagEntities()

    /**
     * Queue collection tags through the collection tag writer.
     *
     * @param tags  A list of collection tags.
     */
    fun queueCollectionTags(tags: List<TagEntity>) {
        collectionTagWriter.writeTags(
            collectionDao,
            tags
        )
    }

    /**
     * Accept a `CollectionListEntity` from the device that might need to be written later.
     *
     */
    fun addPendingCollectionList(entity: CollectionListEntity) {
        // Held until its collection is handled; while any list is held, the active collection is
        // not written.
        pendingCollectionLists.add(entity)
    }

    /**
     * @param tag               Tag to add to list
     */
    fun queueTag(tag: TagEntity) {
        tagWriter.add(tag)
    }

    /**
     * @param tags The list of tags to add to the pending list.
     */
    fun queueTags(tags: List<TagEntity>) {
        tagWriter.writeTags(
            collectionDao,
            tags
        )
    }

    /**
     * Close out this writer, logging any pending data not written.
     */
    fun close() {
        disposables.clear()
        collectionUuidsSubject.onComplete()
        // Data still pending at close is logged and dropped, never written.
        pendingCollectionLists.forEach { list ->
            Logger2.log("Pending CollectionList not written: collection: %s", list.collection)
        }
        activeCollection?.let { active ->
            Logger2.log("Pending Active Collection not written: collection: %s", active.collectionUuid)
        }
        tagWriter.logPending()
        collectionTagWriter.logPending()
    }

    /**
     * Get the latest set of known collection uuids in the database.
     *
     * @return A [Set] of the UUIDs of all known collections.
     * @throws IllegalStateException if the collection uuids are not being observed yet.
     */
    fun getCollectionUuids(): Set<UUID> {
        val uuids = collectionUuidsSubject.value
        if (observing.get() && uuids != null) {
            return uuids
        }
        throw IllegalStateException("Attempted to get Collection UUIDs before observing them")
    }

    fun removePendingCollectionList(entity: CollectionEntity) {
        // See if the finished collection is in our pending list.
        val found = pendingCollectionLists.find { collectionList ->
            collectionList.collection.equals(entity.uuid)
        }
        // Only the first list matching the collection uuid is written; with no match, nothing is
        // written or flushed.
        found?.let { listToWrite ->
            collectinoListDao.insertCollectionListEntity(listToWrite)
            // Removal must come before flushActiveCollection, whose emptiness check would
            // otherwise still see this list.
            pendingCollectionLists.remove(listToWrite)
            // A collection list has been written, so the pending active collection may be written now.
            flushActiveCollection()
        }
    }

    /**
     * Handle collection waypoints for reconciliation task
     *
     * @param wptList waypoints to reconcile the queued tags against
     */
    fun queueWaypoints(wptList: List<AbstractLibraryItem>) {
        // Skipped when no tags are held or no waypoints arrived, so getCollectionUuids, which
        // throws before observing starts, is reached only when there is work.
        if (!tagWriter.isEmpty() && wptList.isNotEmpty()) {
            val collectionUuids = getCollectionUuids()
            tagWriter.reconcile(
                collectionDao,
                collectionUuids,
                wptList
            )
        }
    }

    /**
     * Set the active collection for the unit.
     *
     * @param entity The activeCollection from the device
     */
    fun setActiveCollection(entity: ActiveCollectionEntity) {
        // A newer active collection replaces one still held, so only the latest is written.
        activeCollection = entity
        flushActiveCollection()
    }

    /**
     * Starts observing the set of collection uuids in the collectionDao.
     */
    fun startObservingCollectionInfo() {
        // Only the first call subscribes; later calls return without adding a second subscription.
        if (!observing.compareAndSet(false, true)) {
            return
        }

        disposables.add(
            collectionDao.observeCollections()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { collections -> collections.map { it.uuid }.toSet() }
                .subscribe(
                    { collectionUuids: Set<UUID> ->
                        collectionUuidsSubject.onNext(collectionUuids)
                    }
                ) { e: Throwable -> Logger2.error(e) }
        )
    }

    /**
     * Once the collection lists have all been written, write the active collection, or verify the
     * unit's active collection when none is pending.
     */
    private fun flushActiveCollection() {
        val active = activeCollection
        // The active collection is written only once no collection list is pending; otherwise it
        // stays held until removePendingCollectionList empties the list. With nothing pending and
        // nothing held, the unit's active collection is verified instead.
        if (pendingCollectionLists.isEmpty()) {
            if (active != null) {
                collectinoListDao.updateCollection(active)
                // Clearing after the write keeps a later flush from writing it again and close
                // from reporting it.
                activeCollection = null
            } else {
                collectinoListDao.verifyActiveCollection(unitId)
            }
        }
    }
}
