package com.garmin.explore.deviceinteraction.wifi

import app.device.UnitId
import app.explore.SmartResponseHandler
import app.model.WifiSetupMessage
import com.garmin.proto.generated.GDISmartProto

class IncomingWiFiSetupProtobufDelegate(
    private val adapter: WifiSetupServiceModelAdapter,
    private val wiFiSetupManager: WifiSetupRemoteService,
) : SmartResponseHandler {
    override suspend fun respondToRequest(unitId: UnitId, action: String, smart: GDISmartProto.Smart): SmartResponseHandler.SmartResult {
        val message = with(adapter) { smart.fromProtoSmart(unitId) } ?: return SmartResponseHandler.SmartResult.Idle
        // Only scan-complete and verification-status messages are passed to the manager and return
        // Cancelled. Other messages, and Smart messages the adapter cannot convert, return Idle.
        if (message is WifiSetupMessage.AccessPointScanCompleteNotification ||
            message is WifiSetupMessage.ConnectionVerificationStatusNotification
        ) {
            wiFiSetupManager.handleNotification(unitId, message)
            return SmartResponseHandler.SmartResult.Cancelled
        }
        return SmartResponseHandler.SmartResult.Idle
    }
}
