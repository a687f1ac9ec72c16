/*
 * Defines a file source that the transfer core queries per device. It lists each file's metadata
 * paired with a data source and is told each file's outcome through acknowledgeFile. It may veto
 * files through isAllowed, which permits every file by default.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.gfdi.DeviceInfo

interface Agent : AgentBase {
    interface AgentCallback

    fun registerCallback(callback: AgentCallback) {}

    /** The files this source has for [device]; [shouldUpdateXml] prefers the cached device XML. */
    suspend fun listFiles(device: DeviceInfo, shouldUpdateXml: Boolean): List<Pair<FileMetadata, FileDataSource>>

    suspend fun acknowledgeFile(
        device: DeviceInfo,
        metadata: FileMetadata,
        exception: CoreTransferException? = null,
    )

    fun isAllowed(device: DeviceInfo, metadata: FileMetadata): Boolean = true
}
