/*
 * Models transfer state as a sealed set of five cases, so a `when` over it must cover all of them;
 * only the two data cases carry the connected device.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo

sealed class DeviceTransfer {
    object Idle : DeviceTransfer()
    object Finished : DeviceTransfer()
    object Cancelled : DeviceTransfer()
    data class ToDevice(val device: ConnectedDeviceInfo) : DeviceTransfer()
    data class FromDevice(val device: ConnectedDeviceInfo): DeviceTransfer()
}
