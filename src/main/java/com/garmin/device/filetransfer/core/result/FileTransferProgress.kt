package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.gfdi.DeviceInfo

/**
 * Structure that describes progress within an individual file transfer.
 * Differs from BatchProgress in that it only describes a single file.
 */
data class FileTransferProgress(

        val device: DeviceInfo,

        val transferType: TransferType,

        val metadata: FileMetadata,

        val bytesTransferred: Long,

        val bytesTotal: Long
)
