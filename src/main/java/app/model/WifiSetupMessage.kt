/*
 * Lists the Wi-Fi setup messages as a sealed hierarchy: disconnect, access-point update,
 * connection verification, stored-point query and scan.
 */
package app.model

/**
 * UpdateAccessPointRequest and VerifyConnectionNotification carry a WifiSetupAgent, each response
 * and other notification carries a WifiSetupDevice, and the three object requests carry no data.
 */
sealed class WifiSetupMessage : ContactImportEffect {

    object WifiDisconnectRequest : WifiSetupMessage()

    data class UpdateAccessPointRequest(val wifiSetupAgent: WifiSetupAgent) : WifiSetupMessage()

    data class UpdateAccessPointResponse(val wifiSetupDevice: WifiSetupDevice) : WifiSetupMessage()

    data class VerifyConnectionNotification(val wifiSetupAgent: WifiSetupAgent) : WifiSetupMessage()

    data class ConnectionVerificationStatusNotification(val wifiSetupDevice: WifiSetupDevice) : WifiSetupMessage()

    object StoredAccessPointRequest : WifiSetupMessage()

    data class StoredAccessPointResponse(val wifiSetupDevice: WifiSetupDevice) : WifiSetupMessage()

    object AccessPointScanRequest : WifiSetupMessage()

    data class AccessPointScanCompleteNotification(val wifiSetupDevice: WifiSetupDevice) : WifiSetupMessage()
}
