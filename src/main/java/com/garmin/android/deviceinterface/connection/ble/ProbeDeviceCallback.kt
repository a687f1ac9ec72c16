package com.garmin.android.deviceinterface.connection.ble

import com.garmin.android.deviceinterface.connection.FailureCode
import com.garmin.device.datatypes.DeviceProfile

/**
 * Result of probing one device: a Garmin device with its profile, another device, or a failure.
 */
interface ProbeDeviceCallback {
    fun onGarminDevice(profile: DeviceProfile?)

    fun onNonGarminDevice()

    fun onDeviceConnectionFailed(failureCode: FailureCode?)
}
