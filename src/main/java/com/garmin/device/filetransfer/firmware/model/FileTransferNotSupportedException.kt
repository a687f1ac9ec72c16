/*
 * Marks a device for which no transfer session could be made, reporting the DEVICE_NOT_CONNECTED
 * failure with a fixed message.
 */
package com.garmin.device.filetransfer.firmware.model

import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.util.CoreTransferException

internal class FileTransferNotSupportedException : CoreTransferException(
    CoreTransferFailure.DEVICE_NOT_CONNECTED,
    "File transfer capability not supported by device"
)
