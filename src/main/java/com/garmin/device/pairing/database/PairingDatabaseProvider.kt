/*
 * Opens both Room databases of this package from one Context, each with its own migration list and
 * a destructive fallback. Every create call builds a new database instance over the same file.
 */
package com.garmin.device.pairing.database

import android.content.Context
import androidx.room.Room

class PairingDatabaseProvider(private val context: Context) {

    fun createConnectCapabilitiesDaoProvider() = ConnectCapabilitiesDaoProvider(
            roomDatabase = Room
                    .databaseBuilder(context, ConnectCapabilitiesRoomDatabase::class.java, "connect")
                    .addMigrations(*ConnectCapabilitiesRoomDatabase.migrations)
                    .fallbackToDestructiveMigration()
                    .build()
    )

    fun createGcmCacheDaoProvider() = GcmCacheDaoProvider(
            roomDatabase = Room
                    .databaseBuilder(context, GcmCacheRoomDatabase::class.java, "gcm_cache.db")
                    .addMigrations(*GcmCacheRoomDatabase.migrations)
                    .fallbackToDestructiveMigration()
                    .build()
    )
}
