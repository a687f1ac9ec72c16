package com.garmin.explore.database.inreach.messages.dao

import app.device.UnitId
import com.garmin.explore.database.inreach.messages.tables.InReachSyncHistoryEntity
import java.util.Date

/*
Keeps track of the start of the last inReach message sync for each unit.
*/
class InReachMessageSyncHistoryDaoImpl(
    private val roomDao: SyncHistoryRoomDao,
) : InReachDeleteMessageDao {
    interface SyncHistoryRoomDao {
        suspend fun getSyncHistory(unitId: UnitId): InReachSyncHistoryEntity?

        suspend fun deleteSyncHistory(unitId: UnitId)

        suspend fun insertSyncHistory(item: InReachSyncHistoryEntity)
    }

    /**
     * Removes the unit's row, after which getSyncHistory returns null.
     */
    override suspend fun deleteSyncHistory(unitId: UnitId) {
        roomDao.deleteSyncHistory(unitId)
    }

    /**
     * Stores messageSyncStart for the unit; getSyncHistory reads this value back.
     */
    override suspend fun updateSyncHistory(unitId: UnitId, messageSyncStart: Date) {
        roomDao.insertSyncHistory(
            InReachSyncHistoryEntity(
                unitId = unitId,
                messageSyncStart = messageSyncStart,
            ),
        )
    }

    /**
     * Null when the unit has no stored history row.
     */
    override suspend fun getSyncHistory(unitId: UnitId): Date? {
        val syncHistory = roomDao.getSyncHistory(unitId) ?: return null
        return syncHistory.messageSyncStart
    }
}
