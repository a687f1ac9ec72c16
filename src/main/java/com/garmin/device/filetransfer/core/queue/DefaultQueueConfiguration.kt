/*
 * Supplies one device's queue settings (clock, retry limit, backoff delay, related types), each
 * read from the host configuration or its transfer policy, and decides what happens to an item
 * that has used up its retries. Items going from phone to device are acknowledged by each download
 * source that allows them, each in its own coroutine. Other items get one coroutine that collects
 * archive filters from the upload agents that would transfer them and asks the device's transfer
 * service to delete the file with those filters. Agent errors are logged and don't stop the other
 * agents.
 */
package com.garmin.device.filetransfer.core.queue

import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.TransferType
import java.util.UUID
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.util.toResultList
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.coroutines.MonotonicClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class DefaultQueueConfiguration(
    private val helper: CoreTransferHost,
    private val device: DeviceInfo,
    private val coroutineScope: CoroutineScope
) : TransferQueue.QueueConfig {

    private val logger: Logger = LoggerFactory.getLogger("CFT#QueueConfig@${device.connectionId}")

    /**
     * The host's dispatcher serves as the queue's monotonic clock.
     */
    override fun getTimeSource(): MonotonicClock = helper.dispatcher

    /** Acknowledges or archives an item that has run out of attempts. */

    override fun recordFailure(metadata: FileMetadata, result: AgentResult) {
        logger.warn("Remove item " + metadata.id + " with too many retries")
        val direction = metadata.direction
        if (direction == TransferDirection.PHONE_TO_DEVICE) {
            for (agent in helper.configuration.downloadSources)
                // One coroutine per source, so a slow or failing acknowledgement does not hold
                // back the others; each source's exception is caught and logged on its own.
                coroutineScope.launch {
                    try {
                        if (agent.isAllowed(device, metadata)) agent.acknowledgeFile(device, metadata)
                    } catch (e: Exception) {
                        logger.warn("Failed to ack item " + metadata.id + " with too many retries", e)
                    }
                }
        } else {
            coroutineScope.launch {
                // A set removes duplicates when several agents return the same filter UUID.
                val archiveFilters = HashSet<UUID>()
                for (agent in helper.configuration.uploadAgents) {
                    // An agent that throws is skipped; filters from the remaining agents are still
                    // collected.
                    try {
                        if (agent.shouldTransfer(device, metadata))
                            archiveFilters.addAll(agent.toResultList(result))
                    } catch (e: Exception) {
                        logger.warn("Failed get archive status for " + agent.name + " with too many retries", e)
                    }
                }
                try {
                    // If no agent contributed a filter, no delete request is sent.
                    if (!archiveFilters.isEmpty())
                        // A null transfer service for this connection skips the delete without
                        // logging.
                        helper.getTransferService(device.connectionId)?.deleteFiles(metadata.id, archiveFilters)
                } catch (e: Exception) {
                    logger.warn("Failed to archive item " + metadata.id + " with too many retries", e)
                }
            }
        }
    }

    /** How many times to retry a failed transfer */
    override fun getMaxRetries(metadata: FileMetadata): Int {
        // The limit can differ per device and per item, as the policy decides.
        return helper.configuration.getTransferPolicy().getMaxRetries(device, metadata)
    }

    /** How long to wait before retrying a failed transfer */

    override fun getBackoffMillis(): Long = helper.configuration.getTransferPolicy().retryDelayMillis

    /** Lookup related transfer types */

    override fun getRelatedTypes(metadata: FileMetadata): Set<String> {
        return helper.configuration.findAgents(metadata, device)
    }
}
