/*
 * Converts between SoftwareUpdateReleaseNote objects and ReleaseNoteEntity rows of the
 * software_updates table. It offers a bulk insert, a per-device read, a per-device delete, and a
 * delete of every row.
 */
package com.garmin.device.pairing.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.device.SoftwareUpdateReleaseNote
import app.device.UnitId

class SoftwareUpdateNotesDao internal constructor(val roomDao: SoftwareUpdateNotesRoomDao) {
    suspend fun insertAll(releaseNotes: List<SoftwareUpdateReleaseNote>) =
        roomDao.insertAll(releaseNotes.map(SoftwareUpdateReleaseNote::toReleaseNoteEntity))

    /**
     * Returns an empty list when the unit has no rows. Otherwise each row is mapped back through
     * toReleaseNoteData in query order.
     */
    suspend fun getAllSoftwareUpdatesNotesForDeviceSuspended(unitId: UnitId): List<SoftwareUpdateReleaseNote> =
        roomDao.getForDevice(unitId).map(ReleaseNoteEntity::toReleaseNoteData)

    suspend fun deleteForDevice(unitId: UnitId) = roomDao.deleteForDevice(unitId)

    suspend fun deleteAll() = roomDao.deleteAll()

    @Dao
    interface SoftwareUpdateNotesRoomDao {
        // REPLACE removes any row that clashes on the primary key or a unique constraint and then
        // inserts the new one, so a note with an existing key overwrites it instead of failing.
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertAll(releaseNotes: List<ReleaseNoteEntity>)

        @Query("SELECT * FROM software_updates WHERE deviceUnitId = :unitId")
        suspend fun getForDevice(unitId: UnitId): List<ReleaseNoteEntity>

        @Query("DELETE FROM software_updates WHERE deviceUnitId = :unitId")
        suspend fun deleteForDevice(unitId: UnitId)

        @Query("DELETE FROM software_updates")
        suspend fun deleteAll()
    }
}
