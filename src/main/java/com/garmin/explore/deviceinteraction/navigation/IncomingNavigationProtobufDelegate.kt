/*
 * Handles an incoming Smart protobuf request by converting it to an event model and forwarding
 * navigation details to the NavigationDelegate.
 */
package com.garmin.explore.deviceinteraction.navigation

import com.garmin.proto.generated.GDISmartProto
import app.device.UnitId
import app.model.NavigationEvent
import app.explore.SmartResponseHandler

class IncomingNavigationProtobufDelegate(
    val navigationManager: NavigationDelegate,
    val adapter: NavigationProtoMapper,
) : SmartResponseHandler {

    override suspend fun respondToRequest(unitId: UnitId, tag: String, smart: GDISmartProto.Smart): SmartResponseHandler.SmartResult {
        val eventModel = with(adapter) { smart.smartToEventModel() }
        // Every other event type returns Idle without calling navigationManager.
        if (eventModel !is NavigationEvent.NavigationDetails) return SmartResponseHandler.SmartResult.Idle

        navigationManager.sendNavigationDetails(unitId, eventModel)

        // The result is Cancelled only after the details have been forwarded.
        return SmartResponseHandler.SmartResult.Cancelled
    }

}
