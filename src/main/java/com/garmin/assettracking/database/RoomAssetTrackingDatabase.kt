/*
 * Room database declaration with one abstract accessor for each of its three DAO interfaces; Room
 * generates the implementations.
 */
package com.garmin.assettracking.database

import androidx.room.RoomDatabase

abstract class RoomAssetTrackingDatabase : RoomDatabase() {

    abstract fun getTrackedDeviceDao(): TrackedDeviceDaoImpl.TrackedDeviceRoomDao
    abstract fun getHandheldTrackedDeviceDao(): HandheldTrackedDeviceDaoImpl.RoomDao
    abstract fun getTrackedDeviceLocationDao(): TrackedDeviceLocationDaoImpl.TrackedDeviceLocationDao
}
