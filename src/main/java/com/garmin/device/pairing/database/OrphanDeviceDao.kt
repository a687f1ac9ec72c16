/*
 * Wraps a Room DAO whose single query removes every row of orphan_devices, and deleteAll suspends
 * until that delete finishes.
 */
package com.garmin.device.pairing.database

import androidx.room.Dao
import androidx.room.Query

class OrphanDeviceDao internal constructor(val roomDao: OrphanDeviceRoomDao) {
    suspend fun deleteAll() = roomDao.deleteAll()

    @Dao
    interface OrphanDeviceRoomDao {
        @Query("DELETE FROM orphan_devices")
        suspend fun deleteAll()
    }
}
