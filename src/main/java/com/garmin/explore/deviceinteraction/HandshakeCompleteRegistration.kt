/*
 * Runs the manager's device interaction registration check for one device profile as a suspend
 * call.
 */
package com.garmin.explore.deviceinteraction

import com.garmin.device.datatypes.DeviceProfile

internal class HandshakeCompleteRegistration(private val manager: RemoteDeviceManager, private val deviceProfile: DeviceProfile) {
    suspend fun run() {
        manager.deviceInteractionHelper.checkDeviceInteractionRegistration(deviceProfile)
    }

}
