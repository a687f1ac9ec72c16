/*
 * Defines the closed set of events in a device pairing flow, so a `when` over PairingEvent can be
 * checked for exhaustiveness. Events that only signal a step are singleton objects. Events that
 * carry data are data classes with value equality: a scanned or connected device, a unit id, a
 * passkey, naming results or a failure reason.
 */
package ui.devices.pairing

import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupModel

sealed class PairingEvent {
    object BluetoothDisabled : PairingEvent()
    object LocationPermissionDisabled : PairingEvent()
    object ScanRequested : PairingEvent()
    object ScanFailed : PairingEvent()
    object ScanStopped : PairingEvent()
    data class ScannedDeviceSelected(val deviceModel: BluetoothDeviceModel) : PairingEvent()
    object PairingCancelled : PairingEvent()
    data class GcmDeviceSelected(val gcmDevice: ConnectedDeviceInfo) : PairingEvent()
    object PairingStarted : PairingEvent()
    object PairingComplete : PairingEvent()
    object PairingFailed : PairingEvent()
    data class GetRegisteredDeviceData(val unitId: Long) : PairingEvent()
    /**
     * passKey is nullable, so a receiver must handle an event that carries no key.
     */
    data class BondingPasskeyEntered(val passKey: String?) : PairingEvent()
    data class DeviceNamingComplete(val deviceInfoDto: DeviceInfoDTO, val deviceModel: DeviceSetupModel) : PairingEvent()
    data class DeviceNamingFailed(val deviceInfoDto: DeviceInfoDTO) : PairingEvent()
    object BondingPasskeyRequested : PairingEvent()
    object BondingStarted : PairingEvent()
    object ScanningTimedOut : PairingEvent()
    object ManualPairingRequested : PairingEvent()
    object BluetoothPermissionDenied : PairingEvent()
    object PermissionGranted : PairingEvent()
    object ContinueEnabled : PairingEvent()
    object ContinueRequested : PairingEvent()
    object SuccessShown : PairingEvent()
    object SkipRequested : PairingEvent()
    object ResetRequested : PairingEvent()
    /**
     * Carries the setup failure type, so a single event covers every kind of setup error.
     */
    data class ErrorOccurred(val reason: SetupFailureType) : PairingEvent()
    object DeviceNamingStarted : PairingEvent()
    object PermissionDenied : PairingEvent()
    object AccountSessionExpired : PairingEvent()
}
