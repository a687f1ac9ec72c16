package com.garmin.assettracking.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.tracking.HandheldTrackedDeviceDao
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao

/**
 * Opens the asset tracking database and hands out its Data access Objects (DAOs).
 */
class AssetTrackingDatabaseProvider(
    private val context: Context,
    private val databaseBuilderFactory: RoomDatabaseBuilderProvider
) {

    /**
     * Returns an instance of [RoomDaos] that lets you access the data access
     * objects (DAOs) to read from or write to the database tables.
     */
    fun openDatabase(): RoomDaos {
        // The first call builds the database from databaseBuilderFactory; later calls return
        // the same RoomDaos.
        return roomDaos
    }

    private val roomDaos: RoomDaos by lazy {
        val roomDatabase = databaseBuilderFactory.createBuilder(context)
                .addAssetTrackingMigrations()
                .fallbackToDestructiveMigration()
                .build()
        RoomDaos(roomDatabase)
    }

    /**
     * Use this Data access Object ([HandheldTrackedDeviceDao]) interface
     * to read from or write to the "handheld_tracked_device" table.
     */
    fun handheldTrackedDeviceDao(): HandheldTrackedDeviceDao {
        // Each per-table method calls openDatabase, so DAOs obtained through separate calls
        // share one RoomDaos.
        return openDatabase().handheldTrackedDeviceDao()
    }

    /**
     * Use this Data access Object ([TrackedDeviceDao]) interface
     * to read from or write to the "tracked_device" table.
     */
    fun trackedDeviceDao(): TrackedDeviceDao {
        return openDatabase().trackedDeviceDao()
    }

    /**
     * Use this Data access Object ([ServiceProvider]) interface
     * to read from or write to the "tracked_device_location" table.
     */
    fun trackedDeviceLocationDao(): ServiceProvider {
        return openDatabase().trackedDeviceLocationDao()
    }

    companion object Factory {
        fun create(context: Context): AssetTrackingDatabaseProvider {
            // The database file is always named asset_tracking.db, which Room.databaseBuilder
            // keeps under the app's database directory.
            return AssetTrackingDatabaseProvider(
                context = context,
                databaseBuilderFactory = AssetTrackingBuilderFactory("asset_tracking.db")
            )
        }
    }

    private class AssetTrackingBuilderFactory(
        private val databaseName: String
    ) : RoomDatabaseBuilderProvider {
        /**
         * Returns a new builder on each call.
         */
        override fun createBuilder(context: Context): RoomDatabase.Builder<RoomAssetTrackingDatabase> {
            return Room.databaseBuilder(context,
                    RoomAssetTrackingDatabase::class.java,
                    databaseName)
        }
    }
}
