/*
 * Loads device XML through a transfer manager that the helper supplies for the device. The
 * delegate decides for each device whether a cached copy may be used, and the returned pair is
 * wrapped as a DeviceXml.
 */
package com.garmin.device.filetransfer.firmware.util

import com.garmin.device.filetransfer.firmware.model.FirmwareCompatDelegate
import com.garmin.gfdi.DeviceInfo
import firmware.FirmwareTransferHelper2

/**
 * Wraps [FirmwareTransferHelper2] to implement the [DeviceInfoLoader] interface.
 */
class DeviceXmlReaderCompat(
    private val firmwareTransferHelper: FirmwareTransferHelper2,
    private val firmwareUpdateDelegate: FirmwareCompatDelegate,
) : DeviceInfoLoader {
    override suspend fun loadInfo(deviceInfo: DeviceInfo): DeviceXml {
        val manager = firmwareTransferHelper.getTransferManager(deviceInfo)
        val useCachedDeviceXml = firmwareUpdateDelegate.useCachedDeviceXml(deviceInfo)
        // The pair's first element becomes the bytes and its second element becomes the id.
        return manager.retrieveGarminDeviceXml(useCachedDeviceXml).let { DeviceXml(it.first, it.second) }
    }
}
