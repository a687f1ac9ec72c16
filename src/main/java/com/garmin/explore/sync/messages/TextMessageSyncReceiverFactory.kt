/*
 * Creates a text message sync session for a unit only when the device's service extensions carry a
 * messaging date range query; otherwise createSession returns null. Each session gets its own
 * message data source from the injected factory, while the InReachDeleteMessageDao instance is
 * shared.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.InReachDeleteMessageDao
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GenericSyncSession
import app.device.UnitId

class TextMessageSyncReceiverFactory(
    private val incomingInReachMessageDataSourceFactory: IncomingInReachMessageDataSourceFactory,
    private val syncHistoryDao: InReachDeleteMessageDao,
) : GenericSyncSession.GenericSyncSessionFactory {
    /**
     * If messaging or dateRangeQuery is null, the safe-call chain yields null before let runs, so
     * no data source is created.
     */
    override fun createSession(unitId: UnitId, config: GixServiceModel.GixServiceExtensions) =
        config
            .messaging
            ?.dateRangeQuery
            ?.let { query ->
                TextMessageSyncReceiver(
                    incomingInReachMessageDataSourceFactory.createMessageDataSource(unitId),
                    syncHistoryDao,
                    unitId,
                    query
                )
            }
}
