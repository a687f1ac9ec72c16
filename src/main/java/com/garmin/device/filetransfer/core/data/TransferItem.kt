/*
 * Describes a file transfer queued for a device and builds one from either a data sink or a data
 * source. Both factory methods return the queue package's concrete TransferItem. They stamp its
 * creation time from the given monotonic clock and pass the agent result and result listener
 * through as its result and progress. Each factory sets exactly one of dataSource and dataSink and
 * leaves the other null.
 */
package com.garmin.device.filetransfer.core.data

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.util.coroutines.MonotonicClock
import callback.TransferCallback
import java.util.UUID

interface TransferItem : FileMetadataProvider {
    val id: UUID
    val totalSize: Long
    val dataSource: FileDataSource?
    val dataType: String
    val priority: TransferType
    val direction: TransferDirection
    /**
     * The only mutable property here, so callers can change the attempt count on a queued item.
     */
    var attempts: Int
    val elapsedTime: Long
    val dataSink: FileDataSink?
    val resultCallback: TransferResultListener?
    val result: AgentResult?
    val listener: TransferCallback?

    fun queuedDuration(clock: MonotonicClock? = null): Int?

    companion object {

        // Builds an item whose data is received into a sink, with dataSource left null. The
        // agent-requested priority defaults to transferType, so a caller passing only transferType
        // gets the same value for both.
        fun createFromSink(
            metadata: FileMetadata,
            data: FileDataSink,
            transferType: TransferType,
            source: TransferSource = TransferSource.UPLOAD_AGENT,
            clock: MonotonicClock = MonotonicClock.provider.clock,
            agent: AgentResult? = null,
            resultCallback: TransferResultListener? = null,
            agentRequestedPriority: TransferType = transferType,
            callback: TransferCallback? = null,
        ): TransferItem {
            // Fully qualified because this interface has the same simple name as the concrete
            // queue class.
            return com.garmin.device.filetransfer.core.queue.TransferItem(
                metadata = metadata,
                dataSource = null,
                dataSink = data,
                priority = transferType,
                source = source,
                createTime = clock.now(),
                result = agent,
                progress = resultCallback,
                agentRequestedPriority = agentRequestedPriority,
                transferCallback = callback
            )
        }

        // Builds an item that sends data from a source. Unlike createFromSink it takes no
        // TransferCallback, and its default source is DOWNLOAD_AGENT instead of UPLOAD_AGENT.
        fun createFromSource(
            metadata: FileMetadata,
            data: FileDataSource,
            transferType: TransferType,
            source: TransferSource = TransferSource.DOWNLOAD_AGENT,
            clock: MonotonicClock = MonotonicClock.provider.clock,
            agent: AgentResult? = null,
            resultCallback: TransferResultListener? = null,
            agentRequestedPriority: TransferType = transferType,
        ): TransferItem {
            return com.garmin.device.filetransfer.core.queue.TransferItem(
                metadata = metadata,
                dataSource = data,
                dataSink = null,
                priority = transferType,
                source = source,
                createTime = clock.now(),
                result = agent,
                progress = resultCallback,
                agentRequestedPriority = agentRequestedPriority
            )
        }
    }
}
