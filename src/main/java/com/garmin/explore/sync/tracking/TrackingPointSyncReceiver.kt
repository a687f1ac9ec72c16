/*
 * Receives tracking points for one unit and session. Each batch of item references is filtered to
 * locations whose sessionUuid matches, submitted to the inserter, and its newest timestamp is
 * kept. Nothing is requested back and no groups are sent. When the session ends as Aborted, the
 * newest timestamp seen is stored through insertTrackingPoint; other results only report failures.
 */
package com.garmin.explore.sync.tracking

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.sync.weather.reportFailure
import com.garmin.smart.gix.GenericSyncSession
import com.garmin.smart.gix.SendResult
import app.device.UnitId
import java.util.Date
import java.util.UUID

class TrackingPointSyncReceiver(
    private val incomingInReachTrackPointDataSource: TrackingPointInserter,
    private val unitId: UnitId,
    private val sessionUuid: UUID,
) : GenericSyncSession {
    /**
     * Newest point time seen across all batches so far; stays null until a batch brings a
     * timestamp.
     */
    private var latestTimestamp: Date? = null

    override suspend fun receiveItemReferences(
        items: List<GixServiceModel.ItemReference>, resultStatus: GixServiceModel.ResultStatus?
    ) = items.mapNotNull {
        // Drops items without tracking or location data, and locations belonging to another
        // session.
        it.tracking?.location?.takeIf { location ->
            location.sessionUuid == sessionUuid
        }
    }
        .let {
            // Called even when nothing matched, in which case it receives an empty list.
            incomingInReachTrackPointDataSource.submitBatch(unitId, it)
            // Adds the previous value so the maximum carries across batches, with nulls ranked as
            // 0; a previous 1000 ms and new times 500 and 2000 ms give 2000.
            latestTimestamp = (it.map { it.timestamp } + latestTimestamp).maxByOrNull {
                it?.time ?: 0
            }
            // An empty request list means no items are asked for in return.
            GenericSyncSession.ItemRequests(emptyList())
        }

    override suspend fun sendGroups(
        groups: List<GixServiceModel.ItemPayload>,
        items: List<GixServiceModel.ItemReference>,
        resultStatus: GixServiceModel.ResultStatus?
    ) = Unit

    /**
     * reportFailure runs first for every result; only Aborted then stores latestTimestamp, and
     * only if one was recorded.
     */
    override suspend fun handleSendResult(result: SendResult): Unit {
        result.reportFailure()
        when (result) {
            SendResult.Aborted -> latestTimestamp?.let {
                // store the newest received point time for this session
                incomingInReachTrackPointDataSource.insertTrackingPoint(unitId, sessionUuid, it)
            }
            SendResult.Sent, SendResult.Queued, is SendResult.FailedToSend, is SendResult.Error -> {
                // no-op
            }
        }
        return Unit
    }
}
