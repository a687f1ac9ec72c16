package com.garmin.device.filetransfer.firmware.util

import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo

/**
 * Uses [TransferHelper] to implement the [DeviceInfoLoader] interface.
 */
class DeviceXmlReaderImpl : DeviceInfoLoader {
    override suspend fun retrieveDeviceXml(deviceInfo: DeviceInfo): DeviceXml {
        // A null session is reported as a list-files failure instead of being passed on as null.
        val manager = TransferHelper.getInstance().createSession(deviceInfo.connectionId)
            ?: throw CoreTransferException(
                failureType = CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
                message = "transfer manager not available",
            )
        // Always asks for the cached copy.
        return manager.requestDeviceXml(useCachedDeviceXml = true).let { DeviceXml(it.first, it.second) }
    }
}
