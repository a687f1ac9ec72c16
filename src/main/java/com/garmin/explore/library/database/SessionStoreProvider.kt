/*
 * Gives subscribers the sessionStore Observable of CollectionDatabaseChange values.
 */
package com.garmin.explore.library.database

import io.reactivex.Observable

interface SessionStoreProvider {
    val sessionStore: Observable<CollectionDatabaseChange>
}
