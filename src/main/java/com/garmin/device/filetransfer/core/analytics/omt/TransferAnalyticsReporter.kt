/*
 * Collects per-transfer analytics records in a list for each device connection and sends them when
 * a batch event arrives for that device. `sendTransferDetails` appends records, and
 * `sendBatchEvent` first flushes that device's list in size-limited chunks. It then sends a batch
 * summary only for a completed batch. Appending and flushing lock on the same object, so a record
 * is never added while its list is being swapped and drained.
 */
package com.garmin.device.filetransfer.core.analytics.omt

import app.transfer.analytics.BatchTransferAnalyticsSender
import analytics.backend.EventDispatcher
import analytics.backend.OmtAnalyticEvent
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.util.isArchivedByDevice
import com.garmin.gfdi.DeviceInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Queues [FileTransferInfo]s per device and sends them in chunks once a
 * completed [BatchTransferEvent] arrives for that device.
 */
open class TransferAnalyticsReporter constructor(enabled: Boolean = false
) : BatchTransferAnalyticsSender(enabled) {

    companion object {
        /**
         * Starting size allowance for each chunk's fixed overhead. With records whose estimate is
         * 0, a chunk grows as 500 + 300n and stops at the first n where the total reaches 30,000,
         * which is n = 99.
         */
        private const val FILTER_FACTOR = 500
        private const val MAX_MESSAGE_BYTES_SIZE = 30_000
        private const val BYTES_PER_ENTRY = 300
    }

    /**
     * Keyed by connection ID. A flush swaps in a fresh empty list, and records are only queued for
     * a connection that already has a list.
     */
    private val pendingEvents = ConcurrentHashMap<String, MutableList<Pair<FileTransfer, FileTransferInfo>>>()

    /**
     * The flush runs for every batch event, complete or not, so queued records never wait for
     * completion.
     */
    override fun sendBatchEvent(eventDetails: BatchTransferEventDetails) {
        val totalTransfers = flushPendingEvents(eventDetails.device)
        // The summary is skipped when a complete batch flushed nothing, unless the event itself
        // says there were no items.
        if(eventDetails.event.isComplete
            && (totalTransfers > 0 || eventDetails.event == BatchTransferEvent.NO_ITEMS)) {
            try {
                sendEvent(FileTransferEventBuilder.BatchTransferEventBuilder().withBatchTransferDetails(eventDetails))
            } catch (e: Exception) {
                // failures to send analytics are ignored
            }
        }
    }

    override fun sendTransferDetails(details: FileTransfer) {
        // A skipped file whose type the agent blocked is not reported at all.
        if(details.agentResult?.status == AgentResultStatus.FILE_TYPE_BLOCKING_FAILURE
            && details.exception?.failure == CoreTransferFailure.SKIPPED) return
        if(details.isArchivedByDevice) return
        synchronized(this) {
            // If the connection has no list yet, the record is silently dropped.
            pendingEvents[details.device.connectionId]?.apply {
                // A newer record for the same file replaces an older queued one only when the
                // older one failed with APP_INTERRUPTED. Any other duplicate is kept alongside.
                find {
                    // if this is a failure from a failed retry remove the already queued failure
                    it.first.metadata.id == details.metadata.id
                        && it.first.exception?.failure == CoreTransferFailure.APP_INTERRUPTED
                }?.let { remove(it) }
                add(details to FileTransferInfo.create(details))
            }
        }
    }

    /**
     * Flushes all pending [FileTransferInfo] of a device, split into chunks
     * of limited estimated size.
     *
     * @param device [DeviceInfo] that has pending events.
     * @return Number of flushed events.
     */
    @Synchronized
    private fun flushPendingEvents(device: DeviceInfo): Int {
        // `put` returns the old list, which is drained here, while new records go into the empty
        // one. It returns null for an unknown connection, which yields 0.
        return pendingEvents.put(device.connectionId, mutableListOf())?.run {
            val infoList = map { transfer -> transfer.second }
            val iterator = infoList.listIterator()
            val filteredList = ArrayList<FileTransferInfo>()
            while (iterator.hasNext()) {
                // The do-while always takes at least one record, so a single oversized record
                // still goes out in its own chunk.
                var messageSize = FILTER_FACTOR
                do {
                    val info = iterator.next()
                    messageSize += BYTES_PER_ENTRY
                    messageSize += info.estimateMessageSize()
                    filteredList.add(info)
                } while (iterator.hasNext() && messageSize < MAX_MESSAGE_BYTES_SIZE)
                // One failed send doesn't stop the remaining chunks from being sent.
                try {
                    sendEvent(FileTransferEventBuilder.FileTransferDetailsEventBuilder().withFileTransfers(device, filteredList))
                } catch (e: Exception) {
                    // failures to send analytics are ignored
                }
                // Cleared only after sending, so the builder must have finished using the list by
                // the time `sendEvent` returns.
                filteredList.clear()
            }
            // Gives the number of records consumed: an empty list leaves `previousIndex` at -1 and
            // returns 0, while 150 records return 150.
            return iterator.previousIndex() + 1
        } ?: 0
    }

    protected open fun sendEvent(builder: FileTransferEventBuilder) {
        // When the builder returns null, nothing is dispatched. Subclasses can override this
        // method to capture events instead.
        builder.build()?.also {
            EventDispatcher.dispatch(OmtAnalyticEvent(it), urgent = true)
        }
    }
}
