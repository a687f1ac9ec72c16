package com.garmin.device.filetransfer.firmware.util

import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import java.util.UUID

/**
 * The registry [FirmwareDownloadAgent] asks which updates were already put on a device: a
 * [DeviceInfoProvider] (its [fetchInfo] registers the device's software version) that records
 * failed transfers and answers whether an update was transferred.
 */
interface DowngradeSensitiveTransferRegistry : DeviceInfoProvider {
    suspend fun onTransferFailed(deviceInfo: DeviceInfo, metadata: FileMetadata, error: CoreTransferException?)

    suspend fun hasTransferred(deviceInfo: DeviceInfo, uuid: UUID): Boolean
}
