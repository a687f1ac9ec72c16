/*
 * Records one file-transfer event for a device: its type, metadata and event, plus an optional
 * agent result, byte counts, duration and exception. The secondary constructor fills it from a
 * TransferItem. isAgentFailure and toString read the stored agent result.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.getDeviceKey
import com.garmin.gfdi.DeviceInfo

data class FileTransfer(

        val device: DeviceInfo,

        val transferType: TransferType,

        val metadata: FileMetadata,

        val event: FileTransferEvent,

        val agentResult: AgentResult? = null,

        val bytesTransferred: Long? = null,

        val transferDuration: Int? = null,

        val exception: CoreTransferException? = agentResult?.exception,

        val bytesTotal: Long? = null,

        val visibleFailures: Int? = null
) {
    /**
     * An empty companion lets extension functions be declared on FileTransfer.Companion.
     */
    companion object {}

    /**
     * The item's priority becomes the transfer type. A STARTED event carries no agent result, so
     * the default exception, which is read from agentResult, is null as well.
     */
    constructor(device: DeviceInfo, item: TransferItem, event: FileTransferEvent) : this(
            device,
            item.priority,
            item.metadata,
            event,
            agentResult = if (event != FileTransferEvent.STARTED) item.result else null,
            visibleFailures = if (event.isComplete) item.queuedDuration() else null)

    /** Null until the event is complete; then true when the agent's status will not be retried. */
    val isAgentFailure: Boolean? get() {
        if (!event.isComplete) return null
        // Once complete, a missing agent result or status yields false rather than null.
        return agentResult?.status?.let { !it.willRetry } ?: false
    }

    /**
     * Prints the device key instead of the full DeviceInfo and leaves out byte counts, duration
     * and visibleFailures. Status and exception are added only when they are non-null.
     */
    override fun toString(): String {
        val sb = StringBuilder("FileTransfer(")
        sb.append(device.getDeviceKey())
        sb.append(", $event")
        sb.append(", $transferType")
        sb.append(", ${metadata.dataType}")
        sb.append(", ${metadata.id}")
        if (agentResult?.status != null) {
            sb.append(", status=${agentResult.status}")
        }
        if (exception != null) {
            sb.append(", $exception")
        }
        return sb.append(")").toString()
    }
}
