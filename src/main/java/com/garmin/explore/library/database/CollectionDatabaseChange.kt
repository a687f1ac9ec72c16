package com.garmin.explore.library.database

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

// Folds the changes of each time window into one change and skips empty ones.
fun SessionStoreProvider.windowedCollectionDatabaseChangeObservable (
    windowDuration: Long,
    timeUnit: TimeUnit,
    dropDuration: Long
): Observable<CollectionDatabaseChange> =
    sessionStore.window(windowDuration, timeUnit, dropDuration)
        .l0 { window ->
            window.N0(CollectionDatabaseChange.EMPTY) { t1: CollectionDatabaseChange, t2: CollectionDatabaseChange ->
                t1.merge(t2)
            }
        }
        .filter { changes ->
            changes != CollectionDatabaseChange.EMPTY
        }
