package ui.devices.wifi

import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint

/**
 * What the setup screen's rows ask of [WiFiSetupViewModel]: the list adapter emits these and the
 * view model's event consumer handles each one.
 */
sealed class WiFiSetupEvent {
    object SearchRequested : WiFiSetupEvent()
    object ManualEntryRequested : WiFiSetupEvent()
    /** Back from the password or manual entry form. */
    object Cancel : WiFiSetupEvent()
    class ScannedNetworkSelected(val scannedAccessPoint: ScannedAccessPoint) : WiFiSetupEvent()
    class StoredNetworkSelected(val storedAccessPoint: StoredAccessPoint) : WiFiSetupEvent()
    class StoredNetworkUpdated(val storedAccessPoint: StoredAccessPoint) : WiFiSetupEvent()
    class StoredNetworkTested(val storedAccessPoint: StoredAccessPoint) : WiFiSetupEvent()
    class StoredNetworkForgotten(val storedAccessPoint: StoredAccessPoint) : WiFiSetupEvent()
    class ManualNetworkChanged(val networkModel: WiFiNetworkModel) : WiFiSetupEvent()
    class ManualNetworkConnect(val networkModel: WiFiNetworkModel) : WiFiSetupEvent()
    class PasswordEntered(val scannedAccessPoint: ScannedAccessPoint, val password: String) : WiFiSetupEvent()
}
