package ui.devices.pairing

import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo

/**
 * What [DeviceSetupViewModel] shows of the device setup: the states it publishes, as it builds them.
 */
sealed class DeviceSetupViewState {
    object Idle : DeviceSetupViewState()
    object Pending : DeviceSetupViewState()
    object ManualPairing : DeviceSetupViewState()
    object SearchingForDevices : DeviceSetupViewState()
    object Skipped : DeviceSetupViewState()
    object Cancelled : DeviceSetupViewState()
    object Completed : DeviceSetupViewState()
    object Unsupported : DeviceSetupViewState()
    data class Failure(val reason: SetupFailureType) : DeviceSetupViewState()
    data class Success(
        val deviceInfo: DeviceInfoDTO,
        val checkForNotifications: Boolean,
        val showConfirmation: Boolean = true
    ) : DeviceSetupViewState()
    data class BluetoothPermission(val granted: Boolean) : DeviceSetupViewState()
    data class LocationPermission(val granted: Boolean) : DeviceSetupViewState()
    data class DeviceSetupInConnect(
        val isGcmInstalled: Boolean,
        val initialGcmDevices: List<ConnectedDeviceInfo>,
        val profileId: Long,
        val canContinue: Boolean
    ) : DeviceSetupViewState()
    data class Registering(val unitId: Long) : DeviceSetupViewState()
    data class SetupError(val unitId: String?, val reason: SetupFailureType) : DeviceSetupViewState()
    data class DeviceList(val devices: List<BluetoothDeviceModel>) : DeviceSetupViewState()
    data class DeviceSelected(val device: PairingTarget) : DeviceSetupViewState()
}
