/*
 * Bundles the built Room database with its DAOs, so callers reach every table through one object.
 */
package com.garmin.account.database

class CustomerDatabaseDaos(
    private val roomDb: RoomGarminCustomerDatabase,
    val deviceDao: RegisteredDeviceDao,
    val accessTokenDao: AccessTokenDao,
    val exploreWebSyncHistoryDao: CustomerInfoDao
) {
    /**
     * Room deletes the rows of all entity tables and refuses to run this on the main thread.
     */
    fun clearAllTables() {
        roomDb.clearAllTables()
    }
}
