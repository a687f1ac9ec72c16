/*
 * Maps an incoming smart protobuf to a contact sync model. When that model is a contact-updated
 * notice, it hands it to the ContactSyncDelegate before reporting the result.
 */
package com.garmin.explore.deviceinteraction.contact

import app.device.UnitId
import app.explore.SmartResponseHandler
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.proto.generated.GDISmartProto

/**
 * Inbound responder for handling smart protobuf requests for contact sync service and then responding accordingly.
 */
class IncomingContactSyncProtobufDelegate(
    private val adapter: ContactSyncServiceModelMapper,
    private val deviceContactSyncManager: ContactSyncDelegate
) : SmartResponseHandler {

    override suspend fun respondToRequest(unitId: UnitId, email: String, smart: GDISmartProto.Smart): SmartResponseHandler.SmartResult {
        when (val request = adapter.fromSmart(smart)) {
            is ContactSyncServiceModel.ContactUpdatedModel -> {
                deviceContactSyncManager.handleSyncRequest(unitId, request)
                // Cancelled, not a Response, is returned once the suspending delegate call
                // finishes, so no reply payload is built for this notice.
                return SmartResponseHandler.SmartResult.Cancelled
            }
            else -> {
                // No response to send.
            }
        }
        // Every other mapped model falls through to Idle without any delegate call.
        return SmartResponseHandler.SmartResult.Idle
    }
}
