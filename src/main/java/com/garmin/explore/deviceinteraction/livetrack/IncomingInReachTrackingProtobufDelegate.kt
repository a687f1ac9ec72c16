/*
 * Handles incoming Smart messages for inReach tracking. The mapper parses each message into an
 * InReachTrackingService model, and recognised notifications are passed, with the unit id, to the
 * tracking delegate.
 */
package com.garmin.explore.deviceinteraction.livetrack

import app.device.UnitId
import app.explore.SmartResponseHandler
import app.explore.SmartResponseHandler.SmartResult
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.proto.generated.GDISmartProto

internal class IncomingInReachTrackingProtobufDelegate(
    private val adapter: LiveTrackProtoMapper,
    private val inReachTrackingManager: InReachTrackingDelegate
) : SmartResponseHandler {

    override suspend fun respondToRequest(
        unitId: UnitId,
        requestId: String,
        smart: GDISmartProto.Smart
    ): SmartResult {
        // The requestId is not used. Routing depends only on the model type the mapper returns for
        // smart.
        val service = adapter.fromSmart(smart)
        // Both notification types go to the same handleTrackingRequest call and return Cancelled. Any
        // other parsed service returns Idle and never reaches the delegate.
        return when (service) {
            is InReachTrackingService.TrackingStatusNotification -> {
                inReachTrackingManager.handleTrackingRequest(unitId, service)
                SmartResult.Cancelled
            }

            is InReachTrackingService.LegalValuesChangedNotification -> {
                inReachTrackingManager.handleTrackingRequest(unitId, service)
                SmartResult.Cancelled
            }

            else -> SmartResult.Idle
        }
    }
}
