/*
 * Transfer failure tagged DATA_SPECIFIC_ERROR that carries a device-reported source and code in
 * its message.
 */
package com.garmin.device.filetransfer.core.util

import com.garmin.device.filetransfer.core.CoreTransferFailure

open class DeviceDataTypeException(val source: Int, private val code: Int) : CoreTransferException(
    CoreTransferFailure.DATA_SPECIFIC_ERROR,
    "Data specific device exception, source=$source, code=$code"
) {
    companion object
}
