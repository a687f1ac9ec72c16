/*
 * Describes a disconnect with the device profile, GATT status and an optional connection length in
 * milliseconds.
 */
package com.garmin.android.deviceinterface.connection

import com.garmin.device.datatypes.DeviceProfile

data class DisconnectionEvent(
    val profile: DeviceProfile,
    val gattStatus: Int,
    val connectionDurationMillis: Long? = null
) {
    override fun toString(): String {
        // Duration prints in whole seconds by integer division, and null prints as 0; for example,
        // 1999 ms shows as 1.
        return "DisconnectionEvent[macAddress:${profile.macAddress}, gattStatus:$gattStatus, duration:${(connectionDurationMillis ?: 0L)/1000} seconds]"
    }
}
