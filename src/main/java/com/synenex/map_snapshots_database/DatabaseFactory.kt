/*
 * Builds the snapshot Room database and wraps it with its DAO in a handle, and each create call
 * builds a new instance.
 */
package com.synenex.map_snapshots_database

import android.content.Context
import androidx.room.Room

/**
 * Creates instances of `MapSnapshotDatabaseHandle`.
 */
class DatabaseFactory(val context: Context) {

    fun create(): MapSnapshotDatabaseHandle {
        val database = buildDatabase()
        val dao = database.collectionDao()
        return MapSnapshotDatabaseHandle(database, dao)
    }

    fun buildDatabase(): MapSnapshotCollectionRoomDatabase {
        // Without migrations, a change in schema version drops and recreates the tables, so stored
        // entries are lost.
        return Room.databaseBuilder(
            context,
            MapSnapshotCollectionRoomDatabase::class.java, 
            "map_snapshot_collection.db"
        ).fallbackToDestructiveMigration().build()
    }

}
