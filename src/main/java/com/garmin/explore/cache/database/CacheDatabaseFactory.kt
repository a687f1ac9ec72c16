/*
 * Opens the cache.db Room database with its upgrade migrations and wraps it in a CacheDaoProvider.
 */
package com.garmin.explore.cache.database

import android.content.Context
import androidx.room.Room

internal class CacheDatabaseFactory(private val context: Context) {
    /**
     * Each call opens a separate instance; a stored version with no registered migration path,
     * such as 3, is wiped and recreated.
     */
    fun createDatabase(): CacheDaoProvider = context
        .let { context ->
            Room
                .databaseBuilder(
                    context,
                    RoomCacheDatabase::class.java,
                    "cache.db",
                ).addMigrations(*RoomCacheDatabase.getMigrations())
                .fallbackToDestructiveMigration()
                .build()
        }.let(::CacheDaoProvider)
}
