package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.CoreTransferFactory
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.gfdi.DeviceInfo

interface AgentBase {

    fun attach(helper: CoreTransferFactory) {}

    /**
     * The default returns null for every exception.
     */
    fun handleException(
        device: DeviceInfo,
        metadata: FileMetadata,
        exception: AgentResult
    ): AgentResult? = null

    /**
     * By default the required fields are exactly the metadata's associated types.
     */
    fun getRequiredFields(metadata: FileMetadata, device: DeviceInfo): Set<String> =
        metadata.getAssociatedDataTypes()

    /**
     * The name of this agent.
     */
    val name: String get() = ""

    /**
     * Priority of this agent's transfers.
     */
    val priority: TransferPriority

    /**
     * Prepare device to send files.
     *
     * @param device Device to be prepared.
     */
    suspend fun prepareDevice(device: DeviceInfo) {}

    /**
     * Extra values provided by this agent.
     */
    val extras: Map<String, TransferPriority>
}
