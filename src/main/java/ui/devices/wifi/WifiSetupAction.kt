/*
 * Lists the user and flow events of the Wi-Fi setup screen as a sealed hierarchy, so a when over
 * them can cover every case. The objects are steps without data, while the data classes carry the
 * access point, password, network model or limit the handler needs.
 */
package ui.devices.wifi

import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint

sealed class WifiSetupAction {
    object Refresh : WifiSetupAction()
    object StartScan : WifiSetupAction()
    object Save : WifiSetupAction()
    object Connect : WifiSetupAction()
    object Skip : WifiSetupAction()
    object Done : WifiSetupAction()
    object Cancel : WifiSetupAction()

    data class ForgetNetwork(val model: StoredAccessPoint) : WifiSetupAction()

    data class NetworkNameAndSecurity(val model: WiFiNetworkModel) : WifiSetupAction()
    data class ScannedNetworkSelected(val model: ScannedAccessPoint) : WifiSetupAction()
    data class SavedNetworkSelected(val model: StoredAccessPoint) : WifiSetupAction()
    /**
     * Pairs the typed password with the scanned network it is for.
     */
    data class PasswordEntered(val model: ScannedAccessPoint, val password: String) : WifiSetupAction()
    data class UpdatePassword(val model: StoredAccessPoint) : WifiSetupAction()
    data class MaxNumberOfNetworksReached(val maxNumberOfNetworks: Int) : WifiSetupAction()
    data class TestNetworkConnection(val model: StoredAccessPoint) : WifiSetupAction()
}
