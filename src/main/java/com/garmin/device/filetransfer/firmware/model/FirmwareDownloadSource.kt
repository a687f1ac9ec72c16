/*
 * Exposes a FirmwareUrlDataSource's metadata and firmware update under public names, with
 * fallbacks for missing values.
 */
package com.garmin.device.filetransfer.firmware.model

import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.omt.FirmwareUpdate
import device.firmware.transfer.FirmwareUrlDataSource

class FirmwareDownloadSource(
    info: DeviceInfo,
    firmwareUpdate: FirmwareUpdate,
    metadata: FileMetadata
) : FirmwareUrlDataSource(info, firmwareUpdate, metadata) {

    val metaData get() = metadata

    val updateDetails get() = firmwareUpdate

    /**
     * A null update or URI gives an empty string and a null update gives a size of zero, so
     * callers must treat these as missing.
     */
    val downloadUrl get() = firmwareUpdate?.downloadUri?.toString() ?: ""

    val totalSize get() = firmwareUpdate?.sizeInBytes ?: 0L
}
