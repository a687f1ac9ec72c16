/*
 * Lists every state the device setup screen can be in as one sealed hierarchy, so a when over
 * DeviceSetupState must cover each case. States with no data are singleton objects. States that
 * carry data, such as found devices, a failure reason or a unit id, are data classes that compare
 * equal by value.
 */
package ui.devices.pairing

import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo

sealed class DeviceSetupState {
    object Idle : DeviceSetupState()
    object Loading : DeviceSetupState()
    object Pending : DeviceSetupState()
    data class ShowLocationPermissionRationale(val userVisitedSettings: Boolean) : DeviceSetupState()
    data class ShowBluetoothLocationRationale(val userVisitedSettings: Boolean) : DeviceSetupState()
    object ShowScanning : DeviceSetupState()
    data class ShowAvailableBluetoothDevices(val bluetoothDevices: List<BluetoothDeviceModel>) : DeviceSetupState()
    data class ShowPairedConnectDevices(val list: List<ConnectedDeviceInfo>) : DeviceSetupState()
    data class ShowGenericError(val reason: SetupFailureType) : DeviceSetupState()
    object ShowIntro : DeviceSetupState()
    object ShowRetry : DeviceSetupState()
    object ShowEmpty : DeviceSetupState()
    object ShowPairingComplete : DeviceSetupState()
    data class LoadingSubscription(val deviceInfo: DeviceInfoDTO) : DeviceSetupState()
    data class ActivatingSubscription(val deviceInfo: DeviceInfoDTO) : DeviceSetupState()
    /**
     * The unit id is a Long here, while RegistrationFailed carries it as a nullable String, so
     * code moving between these states must convert it.
     */
    data class LoadingRegisteredDeviceInfo(val unitId: Long) : DeviceSetupState()
    data class RegisteredDeviceDataLoaded(val deviceModel: PairingTarget) : DeviceSetupState()
    object Cancelled : DeviceSetupState()
    object Completed : DeviceSetupState()
    data class NamingRegisteredDevice(
        val deviceName: String?,
        val deviceInfo: DeviceInfoDTO
    ) : DeviceSetupState()
    /**
     * showConfirmation defaults to true, so it is false only when a caller passes false. Equality
     * covers all three fields.
     */
    data class DeviceSetupSuccessful(
        val deviceInfo: DeviceInfoDTO,
        val checkForNotifications: Boolean,
        val showConfirmation: Boolean = true
    ) : DeviceSetupState()
    data class DeviceSetupInConnect(
        val isGcmInstalled: Boolean,
        val initialGcmDevices: List<ConnectedDeviceInfo>,
        val profileId: Long,
        val userVisitedConnect: Boolean
    ) : DeviceSetupState()
    object Connecting : DeviceSetupState()
    data class RegistrationFailed(val unitId: String?, val reason: SetupFailureType) : DeviceSetupState()
    /**
     * The two Awaiting permission states each carry shouldRecheck as their only field, so two
     * waits with the same flag compare equal.
     */
    data class AwaitingLocationPermission(val shouldRecheck: Boolean) : DeviceSetupState()
    data class AwaitingBluetoothPermission(val shouldRecheck: Boolean) : DeviceSetupState()
    object LegacyPairingUnsupported : DeviceSetupState()
}
