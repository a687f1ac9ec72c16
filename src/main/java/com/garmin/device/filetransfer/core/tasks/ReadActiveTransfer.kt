/*
 * Reads an item from the device unless it was already fully read, checks that the data sink holds
 * at least the expected size, then hands the data to the item's listener and, concurrently, to
 * each configured upload agent. UUIDs from results that won't be retried are gathered and passed
 * to the device's deleteFiles to archive the file. A read failure instead goes to
 * processBluetoothTransferError, which builds per-agent results from the exception. A one-shot
 * Timer covers the upload phase and sends a status response to the device if uploads run past
 * defaultTimeoutMs. The upload jobs are stored so that onTerminated can cancel them.
 */
package com.garmin.device.filetransfer.core.tasks

import com.garmin.device.filetransfer.ItemAccessException
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.TransferAgent
import com.garmin.device.filetransfer.core.data.FileDataSink
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.onFailure
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.applyResultModifier
import com.garmin.device.filetransfer.core.util.selectBestResult
import com.garmin.device.filetransfer.core.util.toResultList
import com.garmin.gfdi.DeviceInfo
import com.garmin.proto.generated.GDIFileAccess
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A device to phone transfer (See [AbstractActiveTransfer]).
 */
internal class ReadActiveTransfer(
    helper: CoreTransferHost,
    coroutineScope: CoroutineScope,
    device: DeviceInfo,
    item: TransferItem,
    queueDelegate: AbstractActiveTransfer.QueueDelegate,
    notificationDelegate: FileEventNotifier.NotifierDelegate
) : AbstractActiveTransfer(helper, coroutineScope, device, item, queueDelegate, notificationDelegate) {

    /**
     * java.util.Timer starts a background thread when it is built; each timer.cancel() in runAgent
     * ends that thread.
     */
    private val timer = Timer()
    /**
     * Set by awaitAllAsync's onStartFunc before awaiting. Until uploads start it is empty, so a
     * termination before then cancels nothing.
     */
    private var tasks:List<Deferred<Unit>> = emptyList()

    override fun onTerminated(failure: CoreTransferFailure) {
        tasks.forEach {
            it.cancel(CancellationException("terminate($failure)"))
        }
    }

    /**
     * Runs in three phases: read or reuse the sink, deliver it to the listener and agents, then
     * reset or archive based on the gathered results.
     */
    override suspend fun runAgent(progress: (Long, Long) -> Unit): AgentResult {
        val dataSink = try {
            // elapsedTime equal to totalSize means the file was already fully read. The read is
            // skipped and the existing dataSink is reused.
            if (item.elapsedTime == item.metadata.totalSize) {
                logger.debug("Skipping transfer from device, ${item.metadata} was previously transferred")
            } else {
                readWithRetryIfAllowed(helper.getTransferService(device.connectionId), item, progress)
            }
            val sink = item.dataSink ?: throw CoreTransferException(
                CoreTransferFailure.INTERNAL_ERROR,
                "No data available for upload: ${item.dataSink}"
            )
            // For example, a 900-byte sink for a 1000-byte file fails as DEVICE_FAILED_TRANSFER. A
            // sink of equal or larger size passes.
            if (sink.size < item.metadata.totalSize) {
                item.listener
                throw CoreTransferException(
                    CoreTransferFailure.DEVICE_FAILED_TRANSFER,
                    "Transferred data was smaller than expected"
                )
            }

            sink
        } catch (e: Exception) {
            // The timer is not scheduled yet at this point, so cancelling it only releases its
            // thread before the error path returns.
            timer.cancel()
            return processBluetoothTransferError(e)
        } finally {
            // Runs on both the success and failure paths, before any processing. Close errors are
            // swallowed so they can't replace the read result or error.
            try {
                item.dataSink?.closeStream()
            } catch (e: Exception) {
                // Ignore.
            }
        }

        // A set, so a UUID reported by several agents is passed to deleteFiles only once.
        val archiveResults = hashSetOf<UUID>()
        val agentResults = mutableListOf<AgentResult>()
        var useLastResultAsFallback = false
        // Fires at most once: it cancels itself, then sends the response in coroutineScope. A
        // failed response is only logged and does not affect the uploads.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                coroutineScope.launch {
                    try {
                        logger.debug("Upload hasn't completed within 25 seconds. Respond to device anyway to explicitly keep transfer app reservation")
                        statusResponder.respond(
                            helper.getTransferService(device.connectionId),
                            item,
                            true
                        )
                    } catch (e: Exception) {
                        logger.warn("Failed sendTransferStatusResponse " + e.message)
                    }
                }
            }
        }, defaultTimeoutMs)

        // The listener runs before the agents and adds exactly one entry to agentResults. Its
        // exceptions are wrapped as DESTINATION_FAILED, and either outcome sets
        // useLastResultAsFallback.
        item.listener?.let {
            try {
                it.processData(transferId, dataSink)
                agentResults.add(AgentResult.success())
                item.onFailure(item.metadata)
            } catch (e: Exception) {
                logger.warn("Failed app provided processData($transferId)", e)
                val error = CoreTransferException(
                    CoreTransferFailure.DESTINATION_FAILED,
                    e
                )
                agentResults.add(AgentResult.fromException(error))
                item.onFailure(item.metadata, error)
            } finally {
                useLastResultAsFallback = true
            }
        }

        // Upload the file to each transfer agent.
        awaitAllAsync(helper.configuration.uploadAgents, {
            // A null result means the agent declined or the modifier dropped it, so nothing is
            // added. A retrying result is recorded but does not cause archiving.
            uploadFile(it, dataSink)?.apply {
                if (!status.willRetry) {
                    archiveResults.addAll(it.toResultList(this))
                }
                agentResults.add(this)
            }
        }, { tasks = it })

        // If any result asks for a reset, the sink is reset on the IO dispatcher after a 300 ms
        // delay.
        if (agentResults.any { r -> r.needsFileReset }) {
            logger.warn("Uploaded invalid content: Reset file content to reread file next time")
            withContext(Dispatchers.IO) {
                delay(300)
                resetDataSink(item.dataSink)
            }
        }
        if (archiveResults.isNotEmpty()) {
            // Leaves out the listener's entry. For example, a listener plus 3 agent results gives
            // 3; if only 2 UUIDs were gathered, the mismatch is logged.
            val agentsWithNoFailures = if (useLastResultAsFallback) agentResults.size - 1 else agentResults.size
            if (agentsWithNoFailures > 1 && agentsWithNoFailures != archiveResults.size) {
                logger.info("Item ${item.id} has results for $agentsWithNoFailures agents but only archiving for ${archiveResults.size}")
            }
            archive(archiveResults)
        }

        // Stops the timeout after all uploads finish. If it already fired, this has no further
        // effect.
        timer.cancel()
        return agentResults.selectBestResult(AgentResult.success())
    }

    /**
     * A missing connection only logs a warning, and exceptions are logged rather than thrown, so
     * archiving never changes the returned result.
     */
    private suspend fun archive(fileFlags: Collection<UUID>) {
        try {
            helper.getTransferService(device.connectionId)?.let {
                it.deleteFiles(item.metadata.id, fileFlags)
            } ?: logger.warn("Unable to archive ${item.metadata} device not connected")
        } catch (e: Exception) {
            logger.error("Failed to archive file ${item.id} with flags $fileFlags", e)
        }
    }


    /**
     * Builds the result for a failed read from the device and archives the item
     * for the agents that won't retry it.
     */
    private suspend fun processBluetoothTransferError(
        e: Exception,
    ): AgentResult {
        val results = mutableListOf<AgentResult>()
        val archiveResults = hashSetOf<UUID>()

        // The same result, derived from the exception, is offered to each agent's modifier. Each
        // agent may change it, or drop it by returning null.
        val fallbackResult = toAgentResult(e)
        item.listener
        for (a in helper.configuration.uploadAgents) {
            a.applyResultModifier(device, item, fallbackResult, logger)?.apply {
                if (!status.willRetry) {
                    archiveResults.addAll(a.toResultList(this))
                }
                results.add(this)
            }
        }
        // When the device reports UNKNOWN_ITEM, archiving is skipped even if some agents won't
        // retry.
        if (e is ItemAccessException && e.itemAccessResult == GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM) {
            logger.warn("Skip archive for device unknown item ${item.id}")
        } else if (archiveResults.isNotEmpty()) {
            logger.warn("Item ${item.id} BT error but archiving for ${archiveResults.size}")
            archive(archiveResults)
        }

        return results.selectBestResult(fallbackResult)
    }

    /**
     * Upload to the agent (excluding agents that return shouldTransfer = false).
     */
    private suspend fun uploadFile(agent: TransferAgent, dataSink: FileDataSink): AgentResult? {

        // Always closed in the finally block, including when the agent declines and returns early.
        val source = dataSink.asDataSource()

        val result: AgentResult = try {
            if (!agent.shouldTransfer(device, item.metadata)) {
                return null
            }
            agent.receiveFile(
                device,
                item, source
            ).let {
                // checkFileTypeBlock may return a replacement status. If it does, that status is
                // used and the original exception is kept.
                val status = TransferFailureHandler.checkFileTypeBlock(helper, device, item, it.status, it.failure)
                if (status != null) {
                    AgentResult(status,  it.exception)
                } else {
                    it
                }
            }
        } catch (e: Exception) {
            // A CoreTransferException keeps its own failure. Any other exception becomes
            // DESTINATION_FAILED.
            val error = if (e is CoreTransferException) e else CoreTransferException(
                CoreTransferFailure.DESTINATION_FAILED,
                e
            )
            toAgentResult(error)
        } finally {
            try {
                source.close()
            } catch (e: Exception) {
            }
        }
        // Applied to both successful and error results. It may return null, which callers skip.
        return agent.applyResultModifier(device, item, result, logger)
    }

    companion object {
        /**  If the upload hasn't completed within 25 seconds, respond to device anyway */
        var defaultTimeoutMs = 25000L

        /**
         * Starts one async child per agent inside its own scope and passes the deferreds to
         * onStartFunc before awaiting. Throwables from awaitAll are caught here, so a child
         * cancelled by onTerminated doesn't end the wait through awaitAll.
         */
        suspend fun awaitAllAsync(list: Collection<TransferAgent>, block: suspend (TransferAgent) -> Unit, onStartFunc: (List<Deferred<Unit>>) -> Unit) =
            coroutineScope {
                list.map {
                    async {
                        block(it)
                    }
                }.also {
                    onStartFunc(it)
                    try {
                        it.awaitAll()
                    } catch (e:Throwable) {
                        // Ignore.
                    }
                }
            }
    }
}
