/*
 * Records which line, point, collection and tag ids were added, updated or removed, and combines
 * such records by set union. The extension at the end splits sessionStore into windows that RxJava
 * closes after windowDuration or once dropDuration changes arrive, because that overload's third
 * argument is a count. Each window is folded with merge starting from EMPTY. Results equal to
 * EMPTY, including those from windows with no changes, are dropped.
 */
package com.garmin.explore.library.database

import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

data class CollectionDatabaseChange(
    val lines: Uuid = Uuid(),
    val points: Uuid = Uuid(),
    val collections: Uuid = Uuid(),
    val tagsUuids: Uuid = Uuid(),
    val tagsChanged: Boolean = false,
) {
    data class Uuid(
        val added: Set<UUID> = setOf(),
        val updated: Set<UUID> = setOf(),
        val removed: Set<UUID> = setOf(),
    ) {
        /**
         * The union loses order: adding and then removing id A in one window leaves A in both
         * added and removed.
         */
        fun merge(other: Uuid): Uuid =
            Uuid(
                added + other.added,
                updated + other.updated,
                removed + other.removed
            )
    }

    fun merge(other: CollectionDatabaseChange): CollectionDatabaseChange =
        CollectionDatabaseChange(
            lines.merge(other.lines),
            points.merge(other.points),
            collections.merge(other.collections),
            tagsUuids.merge(other.tagsUuids),
            tagsChanged = tagsChanged || other.tagsChanged
        )

    companion object {
        // Data-class equality makes any change with all sets empty and tagsChanged false equal to
        // EMPTY.
        val EMPTY = CollectionDatabaseChange()
        val empty: CollectionDatabaseChange
            get() = EMPTY
    }
}

// Folds the changes of each time window into one change and skips empty ones.
fun SessionStoreProvider.windowedCollectionDatabaseChangeObservable (
    windowDuration: Long,
    timeUnit: TimeUnit,
    dropDuration: Long
): Observable<CollectionDatabaseChange> =
    sessionStore.window(windowDuration, timeUnit, dropDuration)
        .flatMapSingle { window ->
            window.reduce(CollectionDatabaseChange.EMPTY) { t1: CollectionDatabaseChange, t2: CollectionDatabaseChange ->
                t1.merge(t2)
            }
        }
        .filter { changes ->
            changes != CollectionDatabaseChange.EMPTY
        }
