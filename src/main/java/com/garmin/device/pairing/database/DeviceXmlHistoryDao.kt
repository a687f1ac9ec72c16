/*
 * Keeps, per device unit id, the timestamp when device XML was last saved. It does this through a
 * nested Room DAO wrapped by suspend methods.
 */
package com.garmin.device.pairing.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.device.UnitId

class DeviceXmlHistoryDao(private val roomDao: RoomDao) {
    @Dao
    interface RoomDao {
        @Query("DELETE FROM device_xml_history")
        suspend fun clear()

        @Query("DELETE FROM device_xml_history where deviceUnitId = :unitId")
        suspend fun deleteByUnitId(unitId: UnitId)

        @Query("SELECT lastSavedTimestamp FROM history_xml WHERE unitId = :unitId")
        suspend fun queryLastSavedTimestamp(unitId: UnitId): Long?

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertTimestamp(entity: DeviceXmlHistoryEntity)
    }

    suspend fun deleteByUnitId(unitId: UnitId) {
        roomDao.deleteByUnitId(unitId)
    }

    /**
     * A missing row reads as 0, so an unsaved unit looks the same as one saved at timestamp 0.
     */
    suspend fun getLastSavedTimestamp(unitId: UnitId): Long = roomDao.queryLastSavedTimestamp(unitId) ?: 0

    suspend fun saveTimestamp(unitId: UnitId, timestamp: Long) {
        // insertTimestamp uses REPLACE, so a row clashing on a key is overwritten rather than
        // failing.
        roomDao.insertTimestamp(DeviceXmlHistoryEntity(unitId, timestamp))
    }

    suspend fun clear() {
        roomDao.clear()
    }
}
