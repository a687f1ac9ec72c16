/*
 * True only for a connected state whose device info unit id equals the setup event's GCM unit id
 * in unsigned form; other states or missing info give false.
 */
package com.garmin.explore.deviceinteraction.pairing

import app.device.unitIdUnsignedValue
import app.explore.ConnectionState

class IsMatchingDevice(
    private val action: PairingEvent.StartDeviceSetupForGcmDevice
) {

    fun isMatchingDevice(it: ConnectionState): Boolean {
        return (it as? ConnectionState.Connected)
            ?.deviceInfoDTO
            ?.let { dto -> dto.unitId == action.gcmDevice.unitId.unitIdUnsignedValue() }
            ?: false
    }
}
