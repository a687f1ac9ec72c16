/*
 * Turns per-item transfer progress and results into events sent through a NotifierDelegate. The
 * shared fileStarted flag lets the STARTED event go out once per file: the first progress dispatch
 * or complete result sets it, and reportFinished clears it for the next file. After a file has
 * started, a batch rejection is no longer reported. The delegate's default methods route results
 * and progress to the item's resultCallback, with progress going through onFailure.
 * DelegateAdapter logs each result and calls the listener while holding a lock.
 */
package com.garmin.device.filetransfer.core.tasks

import com.garmin.device.filetransfer.core.CoreTransferManager
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.TransferTypeProvider
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferEvent
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.gfdi.DeviceInfo
import org.slf4j.Logger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

internal class FileEventNotifier(private val delegate: NotifierDelegate) {

    /**
     * Set only by notifyFileStart through compareAndSet and cleared only by reportFinished; while
     * it is true, notifyBatchRejected returns false.
     */
    val fileStarted = AtomicBoolean(false)

    private fun reportBatchStarted() {
        batchStartCallback?.let {
            it(BatchTransferEvent.STARTED, null)
        }
    }

    /**
     * Receives STARTED from reportBatchStarted and REJECTED plus the exception from
     * notifyBatchRejected; while it is null both events are skipped.
     */
    private var batchStartCallback: ((BatchTransferEvent, CoreTransferException?) -> Unit)? = null

    fun setBatchStartCallback(callback: ((BatchTransferEvent, CoreTransferException?) -> Unit)) {
        batchStartCallback = callback
    }

    /**
     * True if the rejection was reported. False if the batch has already been started.
     */
    fun notifyBatchRejected(exception: CoreTransferException): Boolean {
        // Returns true even when no callback is set, because only the started flag decides.
        if (!fileStarted.get()) {
            batchStartCallback?.let { it(BatchTransferEvent.REJECTED, exception) }
            return true
        }
        return false
    }

    fun reportItemProgress(item: TransferItem) {
        // Progress is reported only when the delegate has a transfer type.
        delegate.transferType?.let {
            // When the size is zero or negative, a fixed total of 100000 is used and elapsedTime
            // is capped at that total; for example, elapsedTime 250000 with totalSize 0 gives
            // 100000 of 100000.
            val bytesTotal = if (item.totalSize > 0) item.totalSize else 100000L
            val bytesTransferred = min(
                item.elapsedTime,
                bytesTotal
            )
            dispatchProgress(item, bytesTransferred, bytesTotal)
        }
    }

    fun notifyTransferResult(task: AbstractActiveTransfer, result: AgentResult) {
        val item = task.item
        // createResult is told whether the file had already started before this result.
        val transfer = task.createResult(result, fileStarted.get())
        // A complete result that arrives with no prior progress still emits STARTED first, so
        // listeners see STARTED before the final event.
        if (transfer.event.isComplete) {
            notifyFileStart(item)
        }
        delegate.sendResult(item, transfer)
    }

    fun dispatchProgress(item: TransferItem, bytesTransferred: Long, bytesTotal: Long) {
        notifyFileStart(item)
        delegate.sendProgress(item, bytesTransferred, bytesTotal)
    }

    fun reportFinished(details: FileTransfer) {
        // No listener is passed, so DelegateAdapter only logs these details.
        delegate.sendDetails(details, null)
        // Clearing the flag lets the next file's first event trigger sendFileStarted again.
        fileStarted.set(false)
    }

    private fun notifyFileStart(item: TransferItem) {
        if (fileStarted.compareAndSet(false, true)) {
            // The delegate decides whether to run the lambda; the interface default never runs it,
            // so batch STARTED comes only from delegates that override sendFileStarted.
            delegate.sendFileStarted(item) { reportBatchStarted() }
        }
    }

    interface NotifierDelegate : TransferTypeProvider {
        val device: DeviceInfo

        fun sendResult(item: TransferItem, result: FileTransfer) {
            sendDetails(result, item.resultCallback)
        }

        fun sendProgress(item: TransferItem, bytesTransferred: Long, bytesTotal: Long) {
            val progress = FileTransferProgress(
                device,
                item.priority,
                item.metadata,
                bytesTransferred,
                bytesTotal
            )
            // Progress travels through onFailure as a FileTransferProgress;
            // CompositeTransferListener forwards it to its children without touching its
            // continuations.
            item.resultCallback?.onFailure(progress)
        }

        fun sendDetails(details: FileTransfer, listener: TransferResultListener?)

        // The default only reports the STARTED event; onBatchStartedFunc is left to implementations.
        fun sendFileStarted(item: TransferItem, onBatchStartedFunc: () -> Unit) {
            sendDetails(FileTransfer(device, item, FileTransferEvent.STARTED), item.resultCallback)
        }
    }

    open class DelegateAdapter(
        override val device: DeviceInfo,
        private val syncStatus: TransferTypeProvider,
        private val logger: Logger,
        private val caller: String,
    ) : NotifierDelegate {
        override fun getTransferType(): TransferType? = syncStatus.transferType

        override fun sendDetails(details: FileTransfer, listener: TransferResultListener?) {
            CoreTransferManager.logResult(logger, caller, details)
            listener?.let {
                // Holding the adapter's lock means results sent through one adapter reach
                // listeners one at a time.
                synchronized(this) {
                    it.onSuccess(details)
                }
            }
        }
    }
}
