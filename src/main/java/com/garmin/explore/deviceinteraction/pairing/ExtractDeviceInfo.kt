/*
 * Returns the device info held by a connected state; any other state fails the cast with
 * ClassCastException, so callers must pass only a connected state.
 */
package com.garmin.explore.deviceinteraction.pairing

import app.explore.ConnectionState
import com.garmin.device.pairing.devices.DeviceInfoDTO

object ExtractDeviceInfo {

    fun extractDeviceInfo(it: ConnectionState): DeviceInfoDTO? {
        return (it as ConnectionState.Connected).deviceInfoDTO
    }
}
