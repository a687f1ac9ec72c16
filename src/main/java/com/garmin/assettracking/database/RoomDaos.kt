package com.garmin.assettracking.database

import app.tracking.HandheldTrackedDeviceDao
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao

/**
 * Hands out the Data access Objects (DAOs) of a [RoomAssetTrackingDatabase].
 */
class RoomDaos(private val database: RoomAssetTrackingDatabase) {

    /**
     * Use this Data access Object ([HandheldTrackedDeviceDao]) interface to read from or write to
     * the "handheld_tracked_device" table.
     */
    fun handheldTrackedDeviceDao(): HandheldTrackedDeviceDao {
        // This method and the two below build a new wrapper on every call. Nothing is cached, so
        // keep the result if one instance is wanted.
        return HandheldTrackedDeviceDaoImpl(database.getHandheldTrackedDeviceDao())
    }

    /**
     * Use this Data access Object ([TrackedDeviceDao]) interface
     * to read from or write to the "tracked_device" table.
     */
    fun trackedDeviceDao(): TrackedDeviceDao {
        return TrackedDeviceDaoImpl(database.getTrackedDeviceDao())
    }

    /**
     * Use this Data access Object ([ServiceProvider]) interface to
     * read from or write to the "tracked_device_location" table.
     */
    fun trackedDeviceLocationDao(): ServiceProvider {
        return TrackedDeviceLocationDaoImpl(database.getTrackedDeviceLocationDao())
    }
}
