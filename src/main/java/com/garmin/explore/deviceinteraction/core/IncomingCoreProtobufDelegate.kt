/*
 * Routes incoming core-service smart protobufs to the location client. The adapter turns the
 * protobuf into a CoreServiceModel, the matching branch calls the client, and the returned result
 * tells the caller whether a reply protobuf exists. The same adapter maps in both directions, and
 * with() brings its extension functions into scope.
 */
package com.garmin.explore.deviceinteraction.core

import app.device.UnitId
import app.explore.SmartResponseHandler
import com.garmin.explore.devicedefs.smart.CoreServiceModel
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.proto.generated.GDISmartProto

/**
 * Inbound responder for handling smart protobuf requests and then responding accordingly.
 */
internal class IncomingCoreProtobufDelegate(
    private val adapter: CoreServiceModelMapper,
    private val deviceLocationManager: LocationServiceClient
) : SmartResponseHandler {
    override suspend fun respondToRequest(unitId: UnitId, email: String, smart: GDISmartProto.Smart): SmartResponseHandler.SmartResult {
        when (val request = with(adapter) { smart.toCoreServiceModel() }) {
            is CoreServiceModel.LocationUpdatedNotification -> {
                // A location-updated notification only updates settings on the client, so the
                // exchange ends as Cancelled with no reply payload.
                deviceLocationManager.updateLocationSettings(unitId, request)
                return SmartResponseHandler.SmartResult.Cancelled
            }
            is CoreServiceModel.GetLocationRequest -> {
                // A location request is the only case that produces a reply: the client's answer
                // is mapped back into a Smart protobuf and wrapped in a Response.
                val response = deviceLocationManager.getLocation(unitId, request)
                return SmartResponseHandler.SmartResult.Response(with(adapter) { response.toSmart() })
            }
            else -> {
                // No response to send.
            }
        }
        // Any other model ends as Idle.
        return SmartResponseHandler.SmartResult.Idle
    }
}
