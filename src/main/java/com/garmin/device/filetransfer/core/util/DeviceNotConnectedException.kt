package com.garmin.device.filetransfer.core.util

import com.garmin.device.filetransfer.core.CoreTransferFailure

/**
 * A [CoreTransferException] as a convenience for when a device is perceived as not
 * connected to the phone.
 */
class DeviceNotConnectedException : CoreTransferException(
    CoreTransferFailure.DEVICE_NOT_CONNECTED,
    "Device not connected"
)
