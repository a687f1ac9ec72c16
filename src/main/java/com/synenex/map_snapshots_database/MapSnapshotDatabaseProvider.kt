package com.synenex.map_snapshots_database

import android.content.Context

abstract class MapSnapshotDatabaseProvider {

    companion object {

        /**
         * Creates a `DatabaseFactory` for creating
         * `MapSnapshotDatabaseHandle` instances.
         */
        @JvmStatic
        fun createFactory(context: Context): DatabaseFactory {
            // Only stores the context and opens no database.
            return DatabaseFactory(context)
        }

        /**
         * Returns a DAO interface for the `MapSnapshotCollection`.
         */
        @JvmStatic
        fun getDao(database: MapSnapshotDatabaseHandle): MapSnapshotCollectionDao {
            return database.getDao()
        }

        /**
         * Creates a `MapSnapshotDatabaseHandle` instance for managing the map
         * snapshot database and DAO interface.
         */
        @JvmStatic
        fun createHandle(databaseFactory: DatabaseFactory): MapSnapshotDatabaseHandle {
            // Each call builds a fresh Room database, so callers should reuse the handle.
            return databaseFactory.create()
        }
    }

}
