package com.garmin.android.deviceinterface.connection.ble

import com.garmin.device.datatypes.DeviceProfile

/**
 * Feature messages are sent only for profiles accepted by shouldSendFeatureMessages.
 */
interface ProbeDeviceFeatureCallback : ProbeDeviceCallback {
    /**
     * Determines whether to send message for given [deviceProfile]
     */
    fun shouldSendFeatureMessages(deviceProfile: DeviceProfile): Boolean

    /**
     * Send message for given [generation]
     */
    fun sendFeatureMessages(generation: String, onComplete: () -> Unit)
}
