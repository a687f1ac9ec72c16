/*
 * Accumulates added, updated and removed UUIDs for tags, collections, lines and waypoints in four
 * sets guarded by one lock. Each notification records its UUIDs and then calls changed(). Outside
 * a transaction that dispatches at once; otherwise the UUIDs wait for dispatchChanges. Dispatch
 * copies the sets into one change and empties them, then emits it after the lock is released.
 */
package com.garmin.explore.library.database

import androidx.room.RoomDatabase
import com.jakewharton.rxrelay2.Relay
import java.util.UUID

/**
 * Gathers the changes that the collection DAOs report and hands them to [relay] as one
 * [CollectionDatabaseChange]: at once outside a transaction, and at [dispatchChanges] (the end of
 * the database's transactions) inside one. An empty change is not sent.
 */
class CollectionDatabaseChangeRelayWrapper(
    private val relay: Relay<CollectionDatabaseChange>,
    private val database: RoomDatabase
) : CollectionOperations {

    /**
     * Guards all four sets and their invalidated flags; it is shared with the inner ChangeSet
     * instances.
     */
    private val lock = Any()
    private val tags = ChangeSet()
    private val collections = ChangeSet()
    private val lines = ChangeSet()
    private val waypoints = ChangeSet()

    override fun tags(): CollectionOperations.ItemOperations = tags
    override fun collections(): CollectionOperations.ItemOperations = collections
    override fun lines(): CollectionOperations.ItemOperations = lines
    override fun waypoints(): CollectionOperations.ItemOperations = waypoints
    /**
     * The three get*Operations accessors return the same sets as waypoints(), lines() and
     * collections(), so notifications through either name land together.
     */
    override fun getItemOperations(): CollectionOperations.ItemOperations = waypoints
    override fun getLinkOperations(): CollectionOperations.ItemOperations = lines
    override fun getCollectionOperations(): CollectionOperations.ItemOperations = collections
    /**
     * Resetting drops pending changes without emitting anything.
     */
    override fun getResetOperation(): CollectionOperations.ResetOperation =
        CollectionOperations.ResetOperation { clearAll() }

    /** Drops the changes gathered and not yet dispatched. */
    override fun clearAll() {
        synchronized(lock) { listOf(tags, collections, lines, waypoints).forEach { it.clear() } }
    }

    override fun dispatchChanges() {
        // The snapshot and the clearing happen under one lock hold, so a UUID recorded
        // concurrently goes into this change or the next one and is never lost between them.
        val change = synchronized(lock) {
            val change = CollectionDatabaseChange(
                lines = lines.uuids(),
                points = waypoints.uuids(),
                collections = collections.uuids(),
                tagsUuids = tags.uuids(),
                tagsChanged = tags.invalidated
            )
            clearAll()
            change
        }
        if (change != CollectionDatabaseChange.EMPTY) {
            // Called outside the lock, so subscribers never run while holding it.
            relay.accept(change)
        }
    }

    private fun changed() {
        // Example: notifyAdded([a]) on lines outside a transaction emits at once a change whose
        // lines.added is {a}.
        if (!database.inTransaction()) {
            dispatchChanges()
        }
    }

    private inner class ChangeSet : CollectionOperations.ItemOperations {
        private val added = mutableSetOf<UUID>()
        private val updated = mutableSetOf<UUID>()
        private val removed = mutableSetOf<UUID>()
        var invalidated = false
            private set

        /**
         * Copies the sets, so a dispatched change is unaffected by later clear() calls.
         */
        fun uuids() = CollectionDatabaseChange.Uuid(added.toSet(), updated.toSet(), removed.toSet())

        fun clear() {
            added.clear()
            updated.clear()
            removed.clear()
            invalidated = false
        }

        /**
         * Sets deduplicate, so a UUID notified twice is recorded once, but it can appear in both
         * added and removed. Each element is cast to UUID; a non-UUID element throws
         * ClassCastException, and the elements before it stay recorded.
         */
        private fun record(target: MutableSet<UUID>, uuids: Collection<*>) {
            synchronized(lock) { uuids.forEach { target.add(it as UUID) } }
            changed()
        }

        override fun notifyAdded(uuids: Collection<UUID>) = record(added, uuids)
        override fun notifyChanged(uuids: Collection<UUID>) = record(updated, uuids)
        override fun notifyItemChanged(uuid: UUID) = record(updated, listOf(uuid))
        override fun updateAll(updateItems: Collection<*>) = record(updated, updateItems)
        override fun removeAll(removeItems: Collection<*>) = record(removed, removeItems)
        override fun remove(uuid: UUID) = record(removed, listOf(uuid))
        /**
         * Restores count as additions.
         */
        override fun restore(uuid: UUID) = record(added, listOf(uuid))
        override fun restoreAll(restoreItems: Collection<*>) = record(added, restoreItems)

        /**
         * dispatchChanges reads only the tags set's flag, as tagsChanged, so invalidating the
         * other sets still triggers changed() but adds nothing to the change.
         */
        override fun invalidate() {
            synchronized(lock) { invalidated = true }
            changed()
        }
    }
}
