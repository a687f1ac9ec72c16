/*
 * Defines the closed set of user actions and state changes the devices screen reports, as a sealed
 * hierarchy so that a when over it can be exhaustive. The objects carry no data, while the data
 * classes carry the device, name or callback that the handler needs.
 */
package ui.devices

import app.device.UnitId

sealed class DevicesScreenEvent {
    data class OnlineDeviceSupport(val unitId: String) : DevicesScreenEvent()
    object LoadDevices : DevicesScreenEvent()

    object AddDeviceClicked : DevicesScreenEvent()
    object RetryClicked : DevicesScreenEvent()
    object BackClicked : DevicesScreenEvent()

    data class WiFiNetworksClicked(
        val unitId: UnitId,
        val deviceName: String
    ) : DevicesScreenEvent()

    data class ForceFullSyncClicked(val model: DeviceListItemModel) : DevicesScreenEvent()

    /**
     * These events carry a callback for the handler to report its result through. Data-class
     * equality compares the lambda reference, so two events built with separate lambdas are never
     * equal.
     */
    data class DisableTrackInEasyhunt(val resultCallback: (cancel: Boolean) -> Unit) : DevicesScreenEvent()
    data class EnableTrackInEasyhunt(val resultCallback: (success: Boolean) -> Unit) : DevicesScreenEvent()

    data class DeviceNameConfirmed(val name: String, val complete: (apply: Boolean) -> Unit) : DevicesScreenEvent()

    data class SyncClicked(val model: DeviceListItemModel) : DevicesScreenEvent()
    data class ToggleCurrentActivitySync(val value: Boolean, val model: DeviceListItemModel?) : DevicesScreenEvent()
    data class ResetBluetoothConnection(val address: String) : DevicesScreenEvent()

    object StartScan : DevicesScreenEvent()
    object ScanStarted : DevicesScreenEvent()
    object PairingStarted : DevicesScreenEvent()
    object SaveClicked : DevicesScreenEvent()
    object ConnectClicked : DevicesScreenEvent()
    object SkipClicked : DevicesScreenEvent()
    object SyncStarted : DevicesScreenEvent()

}
