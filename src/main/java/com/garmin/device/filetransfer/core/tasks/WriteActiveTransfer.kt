/*
 * Loads the transfer item's data source, writes it to the device and reports the outcome to every
 * configured download source. A load that leaves the source at size 0 is retried once, and if the
 * size is still 0 the transfer fails. On success each agent acknowledges a success result. Any
 * exception becomes an AgentResult that each agent may change or drop, and non-retrying results
 * are acknowledged. The stream is closed on every path.
 */
package com.garmin.device.filetransfer.core.tasks

import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.ackFile
import com.garmin.device.filetransfer.core.util.applyResultModifier
import com.garmin.device.filetransfer.core.util.loadWithListener
import com.garmin.device.filetransfer.core.util.selectBestResult
import com.garmin.gfdi.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class WriteActiveTransfer(
    helper: CoreTransferHost,
    coroutineScope: CoroutineScope,
    device: DeviceInfo,
    item: TransferItem,
    queueDelegate: AbstractActiveTransfer.QueueDelegate,
    notificationDelegate: FileEventNotifier.NotifierDelegate,
) : AbstractActiveTransfer(
    helper = helper,
    coroutineScope = coroutineScope,
    device = device,
    item = item,
    queueDelegate = queueDelegate,
    notificationDelegate = notificationDelegate,
) {

    /**
     * Returns the best of the per-agent results. Failures are turned into results rather than
     * thrown.
     */
    override suspend fun runAgent(progress: (Long, Long) -> Unit): AgentResult {
        try {
            val downloadProgressListener: () -> Unit = { eventNotifier.reportItemProgress(item) }
            // A tenth of the host timeout, so 30000 gives 3000. It is passed as the still-alive
            // interval for both load attempts.
            val updateInterval = (helper.timeoutMillis / 10)
            try {
                item.dataSource?.loadWithListener(
                    onStillAlive = downloadProgressListener,
                    timeoutSeconds = updateInterval
                )
                if (item.dataSource?.size == 0L) {
                    // The source still reports size 0 after loading: wait, load once more, then wait again.
                    logger.warn("Retry load() after unexpected data source size 0 after successful load.")
                    delay(50L)
                    item.dataSource?.loadWithListener(
                        onStillAlive = downloadProgressListener,
                        timeoutSeconds = updateInterval
                    )
                    delay(50L)
                }
            } catch (e: Exception) {
                // Other load errors are wrapped as SOURCE_FAILED, while an existing
                // CoreTransferException keeps its own failure type. Either way the outer catch
                // converts it into a result.
                if (e !is CoreTransferException) {
                    throw CoreTransferException(
                        CoreTransferFailure.SOURCE_FAILED,
                        "Unable to load data source", e
                    )
                }
                throw e
            }

            // With a null data source this comparison is false, so the transfer goes on without
            // this check.
            if (item.dataSource?.size == 0L) {
                throw CoreTransferException(CoreTransferFailure.SOURCE_FAILED, "Data source size is 0")
            }

            // Only a missing or non-positive metadata size is filled in from the item, and a
            // positive one is kept.
            if (item.metadata.totalSize <= 0L) {
                item.metadata.totalSize = item.totalSize
            }

            writeWithRetry(helper.getTransferService(device.connectionId), item, progress)

            // ACK the resulting file on all configured agents.
            val agents = helper.configuration.downloadSources
            val resultAcks = mutableListOf<AgentResult>()
            for (agent in agents) {
                resultAcks.add(agent.ackFile(device, item, AgentResult.success(), logger))
            }
            return resultAcks.selectBestResult(AgentResult.success())
        } catch (e: Exception) {
            // From here on the same exception feeds every agent, so each one starts from the same
            // base result.
            val result = toAgentResult(e)

            // Modify and ACK the file error on all configured agents.
            val resultAcks = mutableListOf<AgentResult>()
            for (agent in helper.configuration.downloadSources) {
                val converted = agent.applyResultModifier(device, item, result, logger)

                // An agent that returns null leaves no acknowledgement and no entry among the
                // results.
                if (converted == null) {
                    // No result from this agent, skip it
                    continue
                }

                // The acknowledgement sends the unmodified result, while the list collects the
                // agent's converted one.
                if (!converted.status.willRetry) {
                    // Skip the ACK for re-queued results.
                    agent.ackFile(device, item, result, logger)
                }
                resultAcks.add(converted)
            }
            // The unconverted result is passed along with the converted ones for the final choice.
            return resultAcks.selectBestResult(result)
        } finally {
            // Close errors are swallowed, so they cannot replace the result already being
            // returned.
            try {
                item.dataSource?.closeStream()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

}
