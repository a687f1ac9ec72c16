/*
 * Builds the tracking request config for one sync session. It asks the track point DAO for a value
 * for this unit and session, then uses it as the inclusive start of a TrackingPointDateRangeQuery
 * tagged with the session UUID. Instances can only be created through the nested factory, because
 * the constructor is private.
 */
package com.garmin.explore.sync.tracking

import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.smart.gix.GenericSyncSession
import app.device.UnitId
import app.model.TrackingPointDateRangeQuery
import java.util.UUID

class TrackingPointSyncDataTypeConfigProvider private constructor(
    private val inReachTrackPointDao: InReachTrackPointDao,
    private val sessionUuid: UUID,
) : GenericSyncSession.SessionEventHandler {
    /**
     * The DAO result feeds dateBeginInclusive directly, so a point stamped exactly at that value
     * falls inside the queried range.
     */
    override suspend fun createDataTypeConfig(unitId: UnitId): GixServiceExtensions =
        inReachTrackPointDao.getSessionPoints(unitId, sessionUuid).let {
            GixServiceExtensions(
                GixServiceExtensions.GixServiceExtension.TrackingConfigInfo(
                    TrackingPointDateRangeQuery(
                        dateBeginInclusive = it, sessionUuid = sessionUuid,
                    )
                )
            )
        }

    /**
     * Holds the DAO once and binds a different session UUID into each provider it creates.
     */
    class TrackingPointSyncDataTypeConfigProviderFactory(
        private val inReachTrackPointDao: InReachTrackPointDao
    ) {
        fun createProvider(sessionUuid: UUID) =
            TrackingPointSyncDataTypeConfigProvider(inReachTrackPointDao, sessionUuid)
    }
}
