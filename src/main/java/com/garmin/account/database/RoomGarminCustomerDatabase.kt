/*
 * Abstract RoomDatabase subclass that exposes its access-token, registered-device and
 * customer-info DAOs as properties.
 */
package com.garmin.account.database

import androidx.room.RoomDatabase

abstract class RoomGarminCustomerDatabase : RoomDatabase() {
    abstract val accessTokenDao: AccessTokenDao
    abstract val registeredDeviceDao: RegisteredDeviceDao
    abstract val exploreWebSyncHistoryDao: CustomerInfoDao
}
