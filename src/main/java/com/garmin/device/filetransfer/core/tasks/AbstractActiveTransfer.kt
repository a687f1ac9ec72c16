/*
 * Runs one file transfer between the phone and a connected device as a coroutine job, and leaves
 * the direction-specific work to subclasses through runAgent. start launches execute, which runs
 * the agent with a progress listener and passes the result to eventNotifier. It then sends a
 * status response through statusResponder and cancels the batch when the result is missing or
 * fatal. The read and write helpers start a TransferTaskImpl on the FileTransferService, store it
 * in transferJob so priority updates, termination and result reporting can reach it, and bracket
 * it with progressTracker marks. Their retry wrappers use TransferFailureHandler restart options
 * to restart from offset zero or without compression.
 */
package com.garmin.device.filetransfer.core.tasks

import com.garmin.device.filetransfer.FileTransferException
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.TransferTaskImpl
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.CoreTransferManager
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.data.FileDataSink
import com.garmin.device.filetransfer.core.data.InMemoryFileDataSink
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.setElapsed
import com.garmin.device.filetransfer.core.queue.TransferItem as QueueTransferItem
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferEvent
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.DeviceNotConnectedException
import com.garmin.device.filetransfer.core.util.getDeviceKey
import com.garmin.gfdi.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Holds one TransferItem for one device. job, transferJob and the lazily built statusResponder are
 * the mutable state shared by start, terminate and the read and write helpers.
 */
internal abstract class AbstractActiveTransfer(
    protected val helper: CoreTransferHost,
    protected val coroutineScope: CoroutineScope,
    protected val device: DeviceInfo,
    val item: TransferItem,
    private val queueDelegate: QueueDelegate,
    notificationDelegate: FileEventNotifier.NotifierDelegate
) {

    /**
     * The logger name carries the device's connection id, so each device's transfers log under
     * their own name.
     */
    protected val logger by lazy { LoggerFactory.getLogger("CFT#ActiveTransfer@${device.connectionId}") }

    /**
     * Built on first use, which is either execute's respond call or a cancel from terminate.
     */
    val statusResponder: TransferStatusResponder by lazy {
        TransferStatusResponder(coroutineScope, queueDelegate)
    }
    val eventNotifier = FileEventNotifier(notificationDelegate)

    /**
     * Marked at the start and end of each read or write; its duration feeds createResult.
     */
    protected val progressTracker = TransferTiming(item, helper.dispatcher)

    /**
     * Assigned once by start; start refuses to run again once this is non-null.
     */
    protected var job: Job? = null
    val transferId: UUID
        get() = item.id

    val priority: Int
        get() = item.priority.priority

    /**
     * True only after start has launched a job that is no longer active; false before start
     * because job is still null.
     */
    val isJobInactive: Boolean
        get() = job != null && job?.isActive == false

    /**
     * Holds the most recent task from read or write and is replaced on every restart. While it is
     * null, updatePriority and terminate have no task to act on.
     */
    internal var transferJob: TransferTaskImpl? = null

    /**
     * Returns at once when start was never called; an exception from joining is logged, not
     * rethrown.
     */
    suspend fun await() {
        try {
            job?.join()
        } catch (e: Exception) {
            logger.error("job for $transferId completed with ${e.message}")
        }
    }

    /**
     * Reads priority when the coroutine runs and sends it only if a task exists and its priority
     * differs. For example, a task already at 3 with the item at 3 gets nothing. Failures are
     * logged.
     */
    fun updatePriority(): Job {
        return coroutineScope.launch {
            try {
                val priorityToSend = priority

                transferJob?.let {
                    if (it.getPriority() == priorityToSend) {
                        return@launch
                    }
                }

                transferJob?.updatePriority(priorityToSend)
            } catch (e: Exception) {
                logger.warn("Failed to update priority ${item.id}", e)
            }
        }
    }

    /**
     * Writes a TransferItem's DataSource file to the device.
     *
     * @param service - TransferTransport to write to
     * @param item - item to write
     * @param listener - listener for progress
     * @param retry - whether to retry
     * @param forgetCompletedTransfer - when false, the file on the device is deleted before writing
     */
    protected suspend fun write(
        service: FileTransferService,
        item: TransferItem,
        listener: (Long, Long) -> Unit,
        retry: Boolean,
        forgetCompletedTransfer: Boolean = true
    ) {
        // Preconditions: the item needs a dataSource and the PHONE_TO_DEVICE direction; otherwise
        // an IllegalAccessException is thrown.
        val dataSource = item.dataSource ?: throw IllegalAccessException("Attempted to write an upload item")
        if (item.direction != TransferDirection.PHONE_TO_DEVICE) throw IllegalAccessException("Attempted to write an upload item")

        // Only the restart path in writeWithRetry passes false. It queries the device's file
        // status first, and a failure there is logged without stopping the write.
        if (!forgetCompletedTransfer) {
            try {
                service.getFileStatus(item.metadata.id)
            } catch (e: Exception) {
                logger.error("Failed to delete partially written file ${item.id}", e)
            }
        }

        progressTracker.markStart()

        // With no device path, the metadata id and data type go to startSend; with a path, the
        // item id and that path go to startDownload. retry becomes preferCompression in both
        // cases.
        val transfer: TransferTaskImpl = if (item.metadata.getPathOnDevice() == null) {
            service.startSend(item.metadata.id, item.dataType, priority, dataSource, preferCompression = retry)
        } else {
            // Reads the path a second time and throws SKIPPED if it now comes back null.
            val appId = item.metadata.getPathOnDevice() ?: throw CoreTransferException(
                CoreTransferFailure.SKIPPED,
                "Path name not currently available"
            )

            service.startDownload(item.id, appId, priority, dataSource, preferCompression = retry)
        }
        transfer.setListener(listener)
        // Stored before awaiting, so terminate and updatePriority can reach the running task.
        transferJob = transfer

        // If the task throws, markEnd is skipped and the exception goes to the caller.
        transfer.await()
        progressTracker.markEnd()
    }

    /**
     * Prefers compression when the configuration enables it for this metadata. On a
     * FileTransferException there are three outcomes. resetOffset restarts from zero, and
     * uncompressed too if disableCompression is also set. disableCompression alone counts an
     * attempt and writes again uncompressed. Anything else is rethrown. A failure in the second
     * write propagates.
     */
    protected suspend fun writeWithRetry(
        service: FileTransferService?,
        item: TransferItem,
        listener: (Long, Long) -> Unit
    ) {
        val retry = helper.configuration.getEnableCompression().invoke(item.metadata)
        try {
            // A null service throws DeviceNotConnectedException.
            service?.apply {
                write(service, item, listener, retry = retry)
            } ?: throw DeviceNotConnectedException()
        } catch (e: FileTransferException) {
            val restartOptions = TransferFailureHandler.getRestartOptions(item, e, logger)
            if (restartOptions?.resetOffset == true) {
                // For example, resetOffset and disableCompression both true restart uncompressed
                // from zero without calling reportCompressionFailure.
                val newRetry = if (restartOptions.disableCompression) false else retry
                // Restart the transfer with no offset
                item.setElapsed(0L)
                service?.apply {
                    write(service, item, listener, newRetry, forgetCompletedTransfer = false)
                } ?: throw DeviceNotConnectedException()
                return
            }
            // Reached only when no offset reset was requested.
            if (restartOptions?.disableCompression != true) throw e

            reportCompressionFailure(e)
            service?.apply {
                write(service, item, listener, retry = false)
            } ?: throw DeviceNotConnectedException()
        }
    }

    /**
     * Read a device file back to a datasource
     *
     * @param service transport to read from
     * @param item item to read
     * @param listener listener for progress
     * @param retry whether to retry
     * @param restartFrom offset to restart from, or null to continue from the sink's size
     */
    protected suspend fun read(
        service: FileTransferService,
        item: TransferItem,
        listener: (Long, Long) -> Unit,
        retry: Boolean,
        restartFrom: Long? = null
    ) {
        // Preconditions: the item needs a dataSink and the DEVICE_TO_PHONE direction.
        val dataSource = item.dataSink ?: throw IllegalAccessException("Attempted to read a download item")
        if (item.direction != TransferDirection.DEVICE_TO_PHONE) throw IllegalAccessException("Attempted to read a download item")

        progressTracker.markStart()

        // The offset is restartFrom when given, otherwise the sink's current size. For example, a
        // sink already holding 4096 bytes resumes at 4096.
        val transfer = service.startUpload(
            item.metadata.id, priority, item.totalSize, restartFrom
                ?: dataSource.size, dataSource, preferCompression = retry
        )
        transfer.setListener(listener)
        transferJob = transfer

        transfer.await()
        progressTracker.markEnd()
    }

    protected suspend fun readWithRetryIfAllowed(
        service: FileTransferService?,
        item: TransferItem,
        listener: (Long, Long) -> Unit
    ) {
        // Compression is preferred only while the configuration allows it and fewer than two
        // attempts are counted; at 2 attempts the read starts uncompressed. Attempts grow in
        // reportCompressionFailure and after failed sink resets.
        val retry =
            helper.configuration.getEnableCompression().invoke(item.metadata) && (item.attempts < 2)
        readWithRetry(service, item, listener, retry)
    }

    /**
     * newRetry drops to false when the handler asks to disable compression. When a reset is
     * requested, the sink is cleared first, and a failed clear rethrows the original error.
     */
    private suspend fun readWithRetry(
        service: FileTransferService?,
        item: TransferItem,
        listener: (Long, Long) -> Unit,
        retry: Boolean
    ) {
        try {
            logger.debug("Start read for ${item.id} from offset ${item.dataSink?.size}")
            service?.apply {
                read(service, item, listener, retry)
            } ?: throw DeviceNotConnectedException()
        } catch (e: FileTransferException) {
            val restartOptions = TransferFailureHandler.getRestartOptions(item, e, logger)
            val newRetry = if (restartOptions?.disableCompression == true) {
                false
            } else retry

            if (restartOptions?.resetOffset == true) {
                resetDataSink(item.dataSink).also { resetResult ->
                    if (!resetResult) {
                        // The failed reset counts as an attempt only when compression was in use.
                        if (retry) item.attempts++
                        throw e
                    }
                }
            }

            // Restarts at offset 0 only when the compression choice is unchanged. When compression
            // must be dropped, the recursive call handles everything again with it off, reading
            // from the sink's size after any reset.
            if (restartOptions?.resetOffset == true && newRetry == retry) {
                // Restart the transfer with no offset
                service?.apply {
                    read(service, item, listener, retry, 0)
                } ?: throw DeviceNotConnectedException()
            } else if (restartOptions?.disableCompression == true) {
                reportCompressionFailure(e)
                // Disable compression and retry
                service?.apply {
                    readWithRetry(service, item, listener, newRetry)
                } ?: throw DeviceNotConnectedException()
            } else throw e
        }
    }

    /**
     * A null sink counts as reset. The reset is tried up to twice. If both fail, a queue item that
     * is under 1,000,000 bytes and not already in memory gets an in-memory sink instead. For
     * example, 500,000 bytes continues in memory, while 2,000,000 bytes returns false.
     */
    internal suspend fun resetDataSink(dataSink: FileDataSink?): Boolean {
        if (dataSink == null) {
            // We don't have a sink yet.
            return true
        }

        var deleteAttemptsRemaining = 2
        var result = false
        var fileSink = dataSink
        while (deleteAttemptsRemaining > 0) {
            // Skipped on the first pass. The second attempt first closes the stream and waits 500
            // ms.
            if (deleteAttemptsRemaining != 2) {
                fileSink.closeStream()
                delay(500)
            }

            result = fileSink.reset()
            if (result) {
                break
            }

            --deleteAttemptsRemaining
            logger.warn("Failed to delete file $transferId. Attempts remaining: $deleteAttemptsRemaining")
        }

        if (!result && fileSink !is InMemoryFileDataSink && item.metadata.totalSize < 1_000_000L) {
            // The file can't be reset; small files fall back to an in-memory sink.
            if (item is QueueTransferItem) {
                logger.warn("Unable to delete file $transferId. Retry in memory")
                // The old file sink is closed before the item is pointed at the new in-memory
                // sink.
                fileSink.close()
                fileSink = FileDataSink.createInMemory()
                item.dataSink = fileSink

                result = true
            }
        }

        return result
    }

    /**
     * preExecute runs outside the try, so a cancellation there never reaches onCancel. postExecute
     * runs only when execute returns normally. A CancellationException from execute, including
     * "Batch cancelled", goes to onCancel.
     */
    fun start(
        preExecute: suspend () -> Unit,
        postExecute: suspend () -> Unit,
        onCancel: () -> Unit
    ): Job {
        if (job != null) {
            throw IllegalAccessException("ActiveTransfer has already been launched")
        }

        val job = coroutineScope.launch {
            preExecute()
            try {
                execute()
                postExecute()
            } catch (e: CancellationException) {
                onCancel()
            }
        }
        this.job = job
        return job
    }

    private suspend fun execute() {
        // The first argument is stored as the elapsed count and also recorded as the start offset
        // before progress is dispatched.
        val progressListener: (Long, Long) -> Unit =
            { total: Long, current: Long ->
                item.setElapsed(total)
                eventNotifier.dispatchProgress(item, total, current)
                progressTracker.recordStartOffset(total)
            }
        try {
            logger.info("execute start: ${item.id}")
            // Exceptions from runAgent become an INTERNAL_ERROR result, so a result is notified on
            // both paths.
            val result = runAgent(progressListener)
            if (result.status.willRetry) {
                logger.warn("execute failed: ${item.id} $result")
            } else {
                logger.info("execute complete: ${item.id} $result")
            }
            eventNotifier.notifyTransferResult(this, result)
        } catch (e: Exception) {
            logger.error("execute unexpected failure: ${item.id}", e)
            val result =
                AgentResult.fromException(CoreTransferException(CoreTransferFailure.INTERNAL_ERROR, e))
            eventNotifier.notifyTransferResult(this, result)
        }

        // The service is looked up now and may be null. The flag is true unless the failure cause
        // is DEVICE_INTERRUPT.
        statusResponder.respond(
            helper.getTransferService(device.connectionId),
            item,
            item.result?.failure?.cause != CoreTransferFailure.Cause.DEVICE_INTERRUPT
        )

        // item.result is read after notification. When it is null or fatal, the
        // CancellationException makes start call onCancel and skip postExecute.
        val finalResult = item.result
        if (finalResult == null || finalResult.failure?.isFatal == true) {
            throw CancellationException("Batch cancelled")
        }
    }

    protected abstract suspend fun runAgent(progress: (Long, Long) -> Unit): AgentResult
    /**
     * Called from terminate only for INACTIVITY_TIMEOUT, DEVICE_REMOVED and CANCELLED_BY_APP.
     */
    open fun onTerminated(failure: CoreTransferFailure) { }

    /**
     * Runs asynchronously. The device is contacted only if a task exists, and cancelTransfer is
     * sent only when notifyDevice is set and a service is present; its errors are logged.
     * Connection loss cancels only the responder, timeout or removal cancels the responder and
     * calls onTerminated, and app cancellation only calls onTerminated. Null or any other failure
     * does nothing more.
     */
    fun terminate(notifyDevice: Boolean, failure: CoreTransferFailure?) {
        coroutineScope.launch {
            transferJob?.let { task ->
                if (!isJobInactive && helper.getTransferService(device.connectionId) != null) {
                    task.canCancel()
                }

                if (notifyDevice) {
                    val transportService = helper.getTransferService(device.connectionId)
                    if (transportService != null) {
                        logger.info("Cancel $transferId on device ${device.getDeviceKey()}")
                        try {
                            transportService.cancelTransfer(transferId)
                        } catch (e: Exception) {
                            logger.error("Cancel $transferId failed: ${e.message}")
                        }
                    }
                }
            }
            transferJob?.cancel()
            when (failure) {
                CoreTransferFailure.DEVICE_CONNECTION_LOST -> {
                    statusResponder.cancel()
                }
                CoreTransferFailure.INACTIVITY_TIMEOUT,
                CoreTransferFailure.DEVICE_REMOVED -> {
                    statusResponder.cancel()
                    onTerminated(failure)
                }
                CoreTransferFailure.CANCELLED_BY_APP -> {
                    onTerminated(failure)
                }
                else -> { }
            }
        }
    }

    /**
     * Counts the failure as an attempt and reports a FAILURE event whose status is
     * TREAT_AS_SUCCESS, with the byte count from the current task.
     */
    private fun reportCompressionFailure(e: FileTransferException) {
        // count this failure as an attempt
        item.attempts++
        val exception = CoreTransferException(CoreTransferFailure.DEVICE_FAILED_TRANSFER, "Compression failed", e)
        val result = FileTransfer(
            device, item.priority, item.metadata, FileTransferEvent.FAILURE,
            AgentResult.fromException(exception, AgentResultStatus.TREAT_AS_SUCCESS),
            bytesTransferred = transferJob?.getBytes()
        )

        eventNotifier.reportFinished(result)
    }

    /**
     * onResult runs first and, for queue items, applies the result. item.result is preferred
     * afterwards, and the given result is used only if it is still null.
     */
    fun createResult(result: AgentResult, forgetCompletedTransfer: Boolean): FileTransfer {
        queueDelegate.onResult(item, result)
        var agentResult = item.result
        if (agentResult == null) agentResult = result

        val transferEvent = FileTransferEvent.fromResult(agentResult, forgetCompletedTransfer)

        return FileTransfer(
            device, item.priority, item.metadata,
            transferEvent,
            agentResult,
            bytesTransferred = transferJob?.getBytes(),
            transferDuration = progressTracker.getDurationMillis(),
            visibleFailures = item.queuedDuration(helper.dispatcher)
        )
    }

    fun toAgentResult(e: Exception): AgentResult {
        // Ends timing before TransferFailureHandler turns the exception into a result.
        progressTracker.markEnd()
        return TransferFailureHandler.handleException(helper, device, item, e, logger)
    }

    /**
     * By default, results apply only to queue items (returning null for others), no priority
     * override is given, and no device-side cancel is requested.
     */
    interface QueueDelegate {
        fun onResult(item: TransferItem, result: AgentResult): Unit? =
            (item as? QueueTransferItem)?.applyResult(result)

        fun getPriorityOverride(item: TransferItem): Int? = null

        fun shouldCancelOnDevice(deviceId: Int, transferId: UUID) = false
    }

    companion object {

        fun createFor(manager: CoreTransferManager, nextItem: TransferItem): AbstractActiveTransfer {
            // The manager acts as both the queue delegate and the notification delegate.
            return create(manager.helper, manager.scope, manager.device, nextItem, manager, manager)
        }

        fun create(
            helper: CoreTransferHost,
            coroutineScope: CoroutineScope,
            device: DeviceInfo,
            nextItem: TransferItem,
            queueDelegate: QueueDelegate,
            notificationDelegate: FileEventNotifier.NotifierDelegate
        ): AbstractActiveTransfer = if (nextItem.direction == TransferDirection.PHONE_TO_DEVICE) {
            WriteActiveTransfer(helper, coroutineScope, device, nextItem, queueDelegate, notificationDelegate)
        } else {
            ReadActiveTransfer(helper, coroutineScope, device, nextItem, queueDelegate, notificationDelegate)
        }
    }
}
