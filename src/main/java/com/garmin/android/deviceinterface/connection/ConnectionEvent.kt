/*
 * Carries the connected device's profile; toString wraps the profile's own string form.
 */
package com.garmin.android.deviceinterface.connection

import com.garmin.device.datatypes.DeviceProfile

data class ConnectionEvent(
    val profile: DeviceProfile
) {
    override fun toString(): String {
        return "ConnectionEvent[$profile]"
    }
}
