package com.garmin.explore.deviceinteraction.genericsync

import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.proto.generated.GDISmartProto
import com.garmin.smart.gix.GixRequestHandler
import app.device.UnitId
import app.explore.SmartResponseHandler
import app.explore.SmartResponseHandler.SmartResult
import logging.Logger2

/**
 * Delegate to handle the GIX SmartRequest received from the device
 * The delegate converts the smart to GixServiceModel, submits the model to the request manager and gets the result. Then, the delegate converts the result to Smart and returns it
 */
internal class IncomingGenericSyncProtobufDelegate(
    private val gixModelAdapter: GenericItemTransferMapper,
    private val genericSyncIncomingRequestManager: GixRequestHandler
) : SmartResponseHandler {
    override suspend fun respondToRequest(unitId: UnitId, requestId: String, smartRequest: GDISmartProto.Smart): SmartResult {
        // Only the three request types below reach the handler; any other model falls through to
        // Idle and nothing is submitted.
        return when (val model = gixModelAdapter.fromSmart(smartRequest)) {
            is GixServiceModel.ItemListRequest -> {
                Logger2.tag("GIX").log("%s", model)
                // The first and second requests are answered with the handler's result, converted
                // back to a Smart.
                val result = genericSyncIncomingRequestManager.submitSecond(unitId, model)
                Logger2.tag("GIX").log("response: %s", result)
                val smartResponse = gixModelAdapter.toSmart(result as GixServiceModel)
                SmartResult.Response(smartResponse)
            }

            is GixServiceModel.GixRequest -> {
                Logger2.tag("GIX").log("%s", model)
                val result = genericSyncIncomingRequestManager.submitFirst(unitId, model)
                Logger2.tag("GIX").log("response: %s", result)
                val smartResponse = gixModelAdapter.toSmart(result as GixServiceModel)
                SmartResult.Response(smartResponse)
            }

            is GixServiceModel.CancelSessionRequest -> {
                Logger2.tag("GIX").log("%s", model)
                // Nothing from submitThird is converted or returned; the caller gets Cancelled
                // once the call completes.
                genericSyncIncomingRequestManager.submitThird(unitId, model)
                SmartResult.Cancelled
            }

            else -> {
                SmartResult.Idle
            }
        }
    }

}
