/*
 * Immutable snapshot of setup progress that is replaced through copy() rather than mutated, and
 * only deviceModel lacks a default and must be passed.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.datatypes.DeviceProfile
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo

data class DeviceSetupState(
    val lastSetupResult: DeviceSetupEvent? = null,
    val deviceModel: DeviceSetupModel,
    val isBluetoothOn: Boolean? = false,
    val profileId: Long = -1,
    val initialGcmDevices: List<ConnectedDeviceInfo> = emptyList(),
    val availableBluetoothDevices: List<DeviceProfile> = emptyList(),
)
