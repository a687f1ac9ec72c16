/*
 * Turns the Room DAOs of a GcmCacheRoomDatabase into their wrapper classes, and each getter call
 * builds a new wrapper object over the DAO the database returns.
 */
package com.garmin.device.pairing.database

class GcmCacheDaoProvider internal constructor(
        private val roomDatabase: GcmCacheRoomDatabase
) {
    fun getGcmCacheDevicesDao() = GcmCacheDevicesDao(roomDatabase.gcmCacheDevicesDao())
    fun getOrphanDeviceDao() = OrphanDeviceDao(roomDatabase.orphanDeviceDao())
    fun getDeviceXmlHistoryDao() = DeviceXmlHistoryDao(roomDatabase.deviceXmlHistoryDao())
    fun getSoftwareUpdateNotesDao() = SoftwareUpdateNotesDao(roomDatabase.softwareUpdateNotesDao())
}
