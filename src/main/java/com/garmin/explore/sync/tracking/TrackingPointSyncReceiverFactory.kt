/*
 * Creates a TrackingPointSyncReceiver for a unit only when the device's sync configuration carries
 * a tracking query with a session UUID. Every receiver shares the one inserter given to the
 * factory.
 */
package com.garmin.explore.sync.tracking

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GenericSyncSession

/**
 * A [GenericSyncSession.Factory] that creates [TrackingPointSyncReceiver]s passing updates to the
 * given [TrackingPointInserter].
 */
class TrackingPointSyncReceiverFactory(
    val incomingInReachTrackPointDataSource: TrackingPointInserter
) : GenericSyncSession.GenericSyncSessionFactory {
    override fun createSession(
        unitId: UnitId,
        config: GixServiceModel.GixServiceExtensions
    ): TrackingPointSyncReceiver? {
        val extensions = config.tracking
        val query = extensions?.query
        // A missing tracking extension, query or UUID all end here with null, so no session is
        // created.
        val uuid = query?.sessionUuid ?: return null
        return TrackingPointSyncReceiver(incomingInReachTrackPointDataSource, unitId, uuid)
    }
}
