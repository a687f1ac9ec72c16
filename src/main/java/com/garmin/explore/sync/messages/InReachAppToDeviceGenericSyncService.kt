/*
 * Builds the messaging extension a generic sync session sends to the device, asking for all
 * messages dated between the unit's last recorded sync and the moment the config is built.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.MessageDateRangeQuery
import com.garmin.smart.gix.GenericSyncSession
import app.device.UnitId
import java.util.Date

/**
 * Handles app to device for InReach messages
 * Uses GixServiceModel.GixServiceExtensions.GixServiceExtension.Messaging and MessageDateRangeQuery.QueryType.ALL_MESSAGES
 */
class InReachAppToDeviceGenericSyncService(private val syncHistoryDao: InReachDeleteMessageDao) :
    GenericSyncSession.SessionEventHandler {

    override suspend fun createDataTypeConfig(unitId: UnitId): GixServiceModel.GixServiceExtensions {
        // Reads the unit's last sync time from the history DAO; when none is stored, dateBegin is
        // passed as null.
        val lastSyncTime = syncHistoryDao.getSyncHistory(unitId) as Date?

        // Query all messages from the last sync up to now
        val dateFrom = lastSyncTime
        // Captured on each call, so every session's range ends at the time createDataTypeConfig
        // runs.
        val dateTo = Date()

        return GixServiceModel.GixServiceExtensions(
            GixServiceModel.GixServiceExtensions.GixServiceExtension.Messaging(
                MessageDateRangeQuery(
                    dateBegin = dateFrom,
                    dateEnd = dateTo,
                    queryType = MessageDateRangeQuery.QueryType.ALL_MESSAGES
                )
            )
        )
    }
}
