/*
 * Defines the closed set of events in the device setup flow as a sealed hierarchy, so a `when`
 * over DeviceSetupEvent can be exhaustive without an else branch. Most subtypes are immutable data
 * classes that carry one step's payload, and two are payload-free singletons.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice
import com.garmin.account.database.RegisteredDevice
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo

sealed class DeviceSetupEvent {

    /**
     * Carries the model, user profile id and initial GCM device list, the same three values that
     * DeviceSetupState stores as deviceModel, profileId and initialGcmDevices.
     */
    data class DeviceSetupStart(
        val deviceModel: DeviceSetupModel,
        val userProfileId: Long,
        val initialGcmDevices: List<ConnectedDeviceInfo>,
    ) : DeviceSetupEvent()

    data class DeviceConnectionComplete(
        val deviceInfoDTO: DeviceInfoDTO,
    ) : DeviceSetupEvent()

    data class RetryBluetoothSearchForAvailableDevices(
        val deviceSetupModel: DeviceSetupModel,
    ) : DeviceSetupEvent()

    /**
     * BLE and classic Bluetooth results come as separate lists with different element types, and
     * either list may be empty.
     */
    data class SearchForAvailableBluetoothDevicesResult(
        val bleDevices: List<BleScannedDevice>,
        val btcDevices: List<BluetoothDevice>,
    ) : DeviceSetupEvent()

    /**
     * Each subclass of this nested sealed type must supply a DeviceProfile and a BluetoothDevice,
     * and an exhaustive `when` over DeviceSetupEvent must cover those subclasses too.
     */
    sealed class SearchResultDevice : DeviceSetupEvent() {
        abstract val deviceProfile: DeviceProfile
        abstract val bluetoothDevice: BluetoothDevice
    }

    /**
     * A null gcmDevice is a valid result here, so consumers must handle it.
     */
    data class SearchForGcmDeviceResult(
        val gcmDevice: ConnectedDeviceInfo?,
    ) : DeviceSetupEvent()

    data class DeviceSetupFailed(
        val setupFailedReason: SetupResult,
    ) : DeviceSetupEvent()

    /**
     * Unlike SearchForGcmDeviceResult, this event carries DeviceInfoDTO items, not
     * ConnectedDeviceInfo.
     */
    data class MultipleGCMDevicesFound(val gcmDevices: List<DeviceInfoDTO>) : DeviceSetupEvent()

    data class DeviceNamingComplete(
        val deviceInfoDTO: DeviceInfoDTO,
        val deviceModel: DeviceSetupModel,
    ) : DeviceSetupEvent()

    data class DeviceSpecificSettingsComplete(
        val deviceInfoDTO: DeviceInfoDTO,
        val deviceModel: DeviceSetupModel,
    ) : DeviceSetupEvent()

    data class DeviceSetupComplete(
        val deviceInfoDTO: DeviceInfoDTO,
        val checkForNotifications: Boolean,
    ) : DeviceSetupEvent()

    data class RegisteredDeviceDataRetrieved(val registeredDeviceData: RegisteredDevice) :
        DeviceSetupEvent()

    data class SubscriptionInfoFetched(
        val deviceInfoDTO: DeviceInfoDTO,
        val subscriptionIsActive: Boolean,
    ) : DeviceSetupEvent()

    /**
     * These singletons hold no state and are matched by identity with `is` or `==`.
     */
    object CancelSetup : DeviceSetupEvent()

    object ClearSetupState : DeviceSetupEvent()

    /**
     * The passkey is nullable, so handlers must cover a null value.
     */
    data class GarminBondingPassketProvided(val passkey: String?) : DeviceSetupEvent()
}
