package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.FileTransferListener
import com.garmin.device.filetransfer.FlagsUpdateEvent
import com.garmin.device.filetransfer.ResourceUpdateEvent
import com.garmin.device.filetransfer.core.agent.AgentQueueHelper
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.queue.DefaultQueueConfiguration
import com.garmin.device.filetransfer.core.queue.TransferQueue
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.EventNotifier
import com.garmin.device.filetransfer.core.result.FailedFile
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferEvent
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.device.filetransfer.core.tasks.AbstractActiveTransfer
import com.garmin.device.filetransfer.core.tasks.FileEventNotifier
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.coroutines.ScheduledSingleRunner
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * The transfer scheduler of one device: it holds the device's queue of transfer items, runs one
 * item at a time (the active transfer), gathers the results of the items of one transfer type into
 * a batch and reports the batch's events to the listeners and to the syncs that wait on it, and
 * hands the new items that the device announces to the background scheduler.
 */
internal class CoreTransferManager(
    override val device: DeviceInfo,
    val helper: CoreTransferBase,
    private val eventNotifier: EventNotifier,
    val backgroundScheduler: BackgroundTransferScheduler,
) : FileTransferListener, AbstractActiveTransfer.QueueDelegate, FileEventNotifier.NotifierDelegate {

    val logger: Logger = LoggerFactory.getLogger("CFT#TransferManager@${device.connectionId}")

    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("CoreTransferManager@${device.connectionId}"))

    val queue = TransferQueue(DefaultQueueConfiguration(helper, device, scope))

    val agentQueueHelper = AgentQueueHelper(queue, device, helper, scope)

    /** The transfer running now; at most one a device. */
    val activeTransferRef = AtomicReference<AbstractActiveTransfer?>(null)

    val batchState = BatchState()

    /** Tracks the device's busy answers, and the batch the device is told of. */
    val transferState = TransferBusyTracker(helper, logger)

    /** Runs the start of the items that the device announces, after their delay. */
    val newItemScheduler = ScheduledSingleRunner(false, helper.dispatcher)

    private val session by lazy { TransferManager(this) }

    /**
     * The batch that runs now: its transfer type (null while no batch runs), the items counted and
     * the files failed so far, the last task started and the callbacks of the syncs that wait on it.
     */
    class BatchState {
        val lock = Any()
        var transferType: TransferType? = null
        var total = 0
        val failedFiles = ArrayList<FailedFile>()
        internal var lastTask: AbstractActiveTransfer? = null
        val callbacks = ArrayList<(BatchTransferEvent, CoreTransferException?) -> Unit>()

        fun reset() {
            transferType = null
            total = 0
            failedFiles.clear()
            callbacks.clear()
        }
    }

    override fun getTransferType(): TransferType? = synchronized(batchState.lock) { batchState.transferType }

    fun getTransferManager(): TransferManager = session

    /** Asks the agents for full listings again. */
    fun resetQueue() = agentQueueHelper.resetQueue()

    /**
     * Starts the next runnable item of the queue unless a transfer is active. [listener] learns
     * whether an item started (or none was left), and the error that stopped the start.
     */
    fun startNextItem(reason: String, listener: ((Boolean, Throwable?) -> Unit)? = null) {
        scope.launch {
            try {
                startNextTask(reason)
                listener?.invoke(true, null)
            } catch (e: Exception) {
                logger.error("startNextItem($reason) failed", e)
                listener?.invoke(false, e)
            }
        }
    }

    private suspend fun startNextTask(reason: String) {
        val prevTask: AbstractActiveTransfer?
        val currentType: TransferType?
        val nextTask: AbstractActiveTransfer
        synchronized(batchState.lock) {
            val active = activeTransferRef.get()
            if (active != null) {
                logger.debug("startNextItem($reason): ${active.transferId} still active")
                return
            }
            prevTask = batchState.lastTask
            currentType = batchState.transferType
            val next = queue.takeNext()
            if (next == null) {
                logger.debug("startNextItem($reason): no runnable item")
                // With no batch running and no sync waiting, there is nothing to finish.
                if (currentType == null && batchState.callbacks.isEmpty()) return
                batchState.lastTask = null
                scope.launch { awaitAndFinalizeLastItem(prevTask, this@CoreTransferManager, ::notifyCallbacks) }
                return
            }
            logger.info("startNextItem($reason): ${next.id} ${next.priority}")
            nextTask = AbstractActiveTransfer.createFor(this, next)
            activeTransferRef.set(nextTask)
            batchState.lastTask = nextTask
        }
        nextTask.start(
            preExecute = {
                finishPreviousTask(prevTask, currentType, nextTask)
                startBatch(nextTask.item.priority)
            },
            postExecute = { onTaskFinished(nextTask) },
            onCancel = { onTaskFinished(nextTask) },
        )
    }

    private fun startBatch(type: TransferType) {
        synchronized(batchState.lock) {
            if (batchState.transferType != null) return
            batchState.transferType = type
        }
        transferState.startTransfer(type)
        eventNotifier.onBatchComplete(device)
    }

    private fun onTaskFinished(task: AbstractActiveTransfer) {
        if (activeTransferRef.compareAndSet(task, null)) {
            continueNextItem()
        }
    }

    /**
     * Completes the batch of [type] when no other item of that type's priority or above waits.
     */
    fun canCompleteBatch(type: TransferType) {
        if (!queue.hasOtherPending(type.priority, activeTransferRef.get()?.transferId, false)) {
            completeBatch(type)
        }
    }

    /**
     * Completes the batch of [type]: the items that finished are taken from the queue, the batch's
     * event is worked out from its failures, and the listeners and waiting syncs are told.
     */
    fun completeBatch(type: TransferType) {
        val (count, failed) = queue.finishPendingItems()
        val details = synchronized(batchState.lock) {
            batchState.total += count
            batchState.failedFiles += failed
            val builder = BatchTransferEventDetails.Builder.create(
                type, device, batchState.total,
                helper.getTransferService(device.connectionId) != null
            ).setFailures(batchState.failedFiles.toList())
            if (batchState.total == 0 && builder.event == BatchTransferEvent.SUCCESS) {
                builder.event = BatchTransferEvent.NO_ITEMS
            }
            builder.filter(helper.configuration, logger).build()
        }
        logger.info("completeBatch: $details")
        transferState.clearActiveTransfer()
        eventNotifier.onBatchEvent(details)
        notifyCallbacks(details.event, details.failure)
    }

    /** Tells the syncs that wait on the batch; a complete event ends the batch. */
    private fun notifyCallbacks(event: BatchTransferEvent, failure: CoreTransferException?) {
        val callbacks = synchronized(batchState.lock) {
            batchState.callbacks.toList().also { if (event.isComplete) batchState.reset() }
        }
        callbacks.forEach { it(event, failure) }
    }

    /**
     * Requests a sync with [options]: the queue is filled from the agents, then the next item
     * starts. [listener] is told when the batch completes, or that the sync was rejected.
     */
    fun requestSync(options: SyncOptions, listener: (BatchTransferEvent, CoreTransferException?) -> Unit) {
        synchronized(batchState.lock) { batchState.callbacks += listener }
        scope.launch {
            try {
                requestSync(helper.timeoutMillis, options) { started, error ->
                    if (!started) {
                        reject(listener, error)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                reject(listener, e)
            }
        }
    }

    private fun reject(listener: (BatchTransferEvent, CoreTransferException?) -> Unit, error: Throwable?) {
        synchronized(batchState.lock) { batchState.callbacks -= listener }
        listener(
            BatchTransferEvent.REJECTED,
            error as? CoreTransferException
                ?: CoreTransferException(CoreTransferFailure.INTERNAL_ERROR, error?.message)
        )
    }

    /**
     * A background sync with [options] is tried unless the device deferred transfers of its type
     * (it answered busy to that priority or above).
     */
    fun shouldAttemptSync(options: SyncOptions?, tag: String): Boolean {
        val type = options?.customTransferType ?: TransferType.UTILITY_SILENT
        val deferred = transferState.isDeferred(type.priority)
        if (deferred) logger.info("$tag: background sync of $type deferred, the device is busy")
        return !deferred
    }

    /** Stops the active transfer as cancelled by the app. */
    fun cancelSync() {
        activeTransferRef.get()?.terminate(true, CoreTransferFailure.CANCELLED_BY_APP)
    }

    /** Queues [item] and starts the next item. */
    fun queueItem(item: TransferItem) {
        queue.enqueue(item)
        startNextItem("queueItem(${item.id})")
    }

    /** The event of the item already queued under [fileId], if it has a result. */
    fun getTransferEvent(fileId: UUID): FileTransferEvent? =
        queue.getItem(fileId)?.result?.let { FileTransferEvent.fromResult(it, false) }

    /** True when no agent of the item's direction is configured. */
    fun FileMetadata.hasNoUploadAgent(): Boolean = helper.configuration.getAgents(direction).isEmpty()

    fun onDeviceConnected() {
        agentQueueHelper.refreshQueueOnConnection()
        startNextItem("device connected")
    }

    fun onDeviceDisconnected() {
        activeTransferRef.get()?.terminate(false, CoreTransferFailure.DEVICE_CONNECTION_LOST)
        agentQueueHelper.resetQueue()
    }

    /** Stops the active transfer, drops the queue and tells the waiting syncs that the device is gone. */
    fun close(reason: String) {
        logger.info("close: $reason")
        activeTransferRef.getAndSet(null)?.terminate(false, CoreTransferFailure.DEVICE_REMOVED)
        queue.clearAll()
        notifyCallbacks(BatchTransferEvent.INTERRUPTED, CoreTransferException(CoreTransferFailure.DEVICE_REMOVED, reason))
        scope.cancel()
    }

    /** The device announced new items: they are queued and started after their delay. */
    override fun onDevicesChanged(connectedDevices: List<*>) {
        val newItems = connectedDevices.filterIsInstance<FileInfo>()
        if (newItems.isEmpty()) return
        scope.launch {
            val itemsToSync = ConcurrentLinkedQueue<UUID>()
            val awaitingAgents = ConcurrentLinkedQueue<Job>()
            awaitingAgents += agentQueueHelper.populateQueue(SyncOptions()).also { job ->
                job.invokeOnCompletion {
                    newItems.filter { queue.getItem(it.id) != null }.forEach { itemsToSync += it.id }
                }
            }
            val shouldDelay = Ref.ObjectRef<BackgroundTransferScheduler.Delay>().apply {
                element = backgroundScheduler.getDelay(System.currentTimeMillis(), newItems)
            }
            val nextSyncScheduled = AtomicBoolean(newItemScheduler.expectedExecutionTime() != null)
            onNewItemsAvailable2(awaitingAgents, newItems, shouldDelay, nextSyncScheduled, itemsToSync, helper.configuration)
        }
    }

    override fun onFileListReceived(updateEvent: FlagsUpdateEvent) {
        queue.applyArchiveEvent(updateEvent, NoUploadAgentFilter(this))
        startNextItem("onFileListReceived(${updateEvent.fileId})")
    }

    override fun onTransferUpdate(event: ResourceUpdateEvent) = onResourceUpdated31(event)

    override fun onConnectionClosed() {
        activeTransferRef.get()?.terminate(false, CoreTransferFailure.DEVICE_CONNECTION_LOST)
    }

    override fun sendDetails(details: FileTransfer, listener: TransferResultListener?) {
        logResult(logger, "CoreTransferManager", details)
        listener?.onSuccess(details)
        eventNotifier.onSuccess(details)
    }

    internal fun newItemsAction(newItems: List<FileInfo>): suspend () -> Any? =
        { logNoDelayItems(this, newItems) }

    internal fun delayedNewItemsAction(delay: Ref.LongRef, newItems: List<FileInfo>): suspend () -> Any? =
        { startSmallDelayLog(this, delay, newItems) }

    internal fun newItemsWorker(
        shouldDelay: Ref.ObjectRef<BackgroundTransferScheduler.Delay>,
        config: CoreTransferConfiguration,
        delay: Ref.LongRef,
    ): suspend () -> Any? = { ScheduleWorkerAction(shouldDelay, config, this, delay).invoke() }

    companion object {
        /** The limited sync of chosen data types that a user asks for. */
        val userInitiatedLimitedType = TransferType.USER_INITIATED_PREFERRED

        /** The types whose transfers are shown to the user. */
        fun userVisibleTypes(): Set<TransferType> =
            TransferType.values().filter { it.recommendUserVisibility }.toSet()

        /** Logs a file's event: a failure as a warning, anything else as info. */
        fun logResult(logger: Logger, caller: String, details: FileTransfer) {
            if (details.event == FileTransferEvent.FAILURE) {
                logger.warn("$caller: $details")
            } else {
                logger.info("$caller: $details")
            }
        }
    }
}
