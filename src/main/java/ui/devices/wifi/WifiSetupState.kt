/*
 * Models what the Wi-Fi setup screen shows as a sealed set of states, running from initial and
 * loading through network lists, selection, errors and connection to manual entry. The object
 * states carry no data, while the class states carry the access points, names or text to render.
 */
package ui.devices.wifi

import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint

sealed class WifiSetupState {
    object InitialState : WifiSetupState()
    object Loading : WifiSetupState()
    class NetworkNameState(val networkName: String) : WifiSetupState()
    class CurrentNetworkState(val currentStoredAccessPoint: StoredAccessPoint) : WifiSetupState()
    /**
     * selectedIndex is null when no stored network is selected.
     */
    class StoredNetworkList(val storedAccessPoints: List<StoredAccessPoint>, val selectedIndex: Int?) : WifiSetupState()
    class ScannedNetworkList(val scannedAccessPoints: List<ScannedAccessPoint>) : WifiSetupState()
    class ScannedNetworkSelection(val scannedAccessPoint: ScannedAccessPoint) : WifiSetupState()
    class ErrorState(val networkName : String, val error : String) : WifiSetupState()
    class NetworkConnection(val network : StoredAccessPoint, val autoConnect: Boolean) : WifiSetupState()
    /**
     * The defaults give an empty name, open security and no password, so ManualNetworkEntry()
     * starts a blank form.
     */
    class ManualNetworkEntry(
        val networkName: String = "",
        val securityType: SecurityType = SecurityType.Open,
        val password: String? = null
    ) : WifiSetupState()
}
