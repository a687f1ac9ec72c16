/*
 * Defines the closed set of inputs to device pairing, so a when over PairingEvent can be
 * exhaustive without an else branch. Steps without data are singleton objects, and steps with data
 * are data classes whose equality comes from their fields. UnspecifiedEvent and PendingResult are
 * nested sealed groups, and every PendingResult carries a SetupResult.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import java.util.UUID

/**
 * Sealed class to represent inputs to the device pairing process.
 */
sealed class PairingEvent {
    /**sealed class representing an unspecified pairing event */
    sealed class UnspecifiedEvent : PairingEvent()

    /**
     * Idle, Dismiss and Cancel have no fields, so matching by type is enough to tell them apart.
     */
    object Idle: PairingEvent()

    data class Start(val deviceModel: DeviceSetupModel, val profileId: Long) : PairingEvent()

    data class StartDeviceSetupForGcmDevice(val gcmDevice: ConnectedDeviceInfo) : PairingEvent()

    data class StartDeviceSetupForPairedDevice(val deviceProfile: DeviceProfile) : PairingEvent()

    /**
     * Every field has a default, so this can be built with neither a BLE nor a classic Bluetooth
     * device and an empty part-number set.
     */
    data class StartDeviceSetupForScannedDevice(
        val bleDevice: BleScannedDevice? = null,
        val btcDevice: BluetoothDevice? = null,
        val expectedPartNumber: Set<String> = emptySet()
    ) : PairingEvent()

    /**
     * passKey is nullable, so handlers must cope with an event that carries no key.
     */
    data class DevicePasskeyEntered(val passKey: String?) : PairingEvent()

    data class RequestDeviceSetupInGCM(
        val userProfileId: Long,
        val initialGcmDevices: List<ConnectedDeviceInfo>
    ) : PairingEvent()

    data class SearchForAvailableBluetoothDevices(val deviceModel: DeviceSetupModel) : PairingEvent()

    data class CheckForDeviceSpecificSettings(
        val deviceInfoDTO: DeviceInfoDTO,
        val deviceModel: DeviceSetupModel
    ) : PairingEvent()

    data class StartDeviceNaming(val deviceInfoDTO: DeviceInfoDTO) : PairingEvent()

    data class SearchForNewDevicesPairedInGcm(
        val initialList: List<ConnectedDeviceInfo>,
        val deviceModel: DeviceSetupModel,
        val profileId: Long
    ) : PairingEvent()

    data class SearchForGcmPairedDevices(val deviceModel: DeviceSetupModel) : PairingEvent()

    data class RetryBluetoothScanSearch(val deviceModel: DeviceSetupModel) : PairingEvent()

    data class FetchSubscriptionInfo(val deviceInfoDTO: DeviceInfoDTO) : PairingEvent()

    data class CompleteDeviceNaming(val deviceInfoDTO: DeviceInfoDTO, val deviceModel: DeviceSetupModel) : PairingEvent()

    /**
     * subscriptionIsActive is a plain Boolean, so this event always carries a definite answer and
     * never an unknown one.
     */
    data class CompleteSubscriptionInfoFetching(val deviceInfoDTO: DeviceInfoDTO, val subscriptionIsActive: Boolean) : PairingEvent()

    data class CompleteDeviceSetup(val deviceInfoDTO: DeviceInfoDTO) : PairingEvent()

    data class GetRegisteredDeviceData(val unitId: Long, val customerId: UUID) : PairingEvent()

    object Dismiss : PairingEvent()

    object Cancel : PairingEvent()

    /**
     * sealed class to represent results of the Pairing operation
     */
    sealed class PendingResult : PairingEvent() {
        // Concrete subclasses must override result, so code holding any PendingResult can read its
        // outcome without a cast.
        abstract val result: SetupResult
    }
}
