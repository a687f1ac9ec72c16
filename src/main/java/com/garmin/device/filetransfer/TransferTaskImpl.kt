/*
 * Runs one file transfer to a device as a coroutine and exposes its outcome to callers.
 * startTransfer launches a job that runs setup, records the transport provider id, and streams the
 * data while reporting progress. It then waits up to timeoutMillis for the device's status
 * notification, which onTransferStatus delivers. Four CompletableDeferreds, all children of one
 * SupervisorJob, carry the state: priorityDeferred gates updatePriority, transferDone and
 * statusReceived feed await(), and finished gates canCancel(). failTransfer settles every deferred
 * and cancels the scope, so any waiter is released.
 */
package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.LoggerFactory

class TransferTaskImpl internal constructor(
    private val taskName: String,
    private val fileId: UUID,
    priority: Int,
    private val protoRequests: FileTransferProtoRequests,
    private val timeoutMillis: Long
) {
    private val logger = LoggerFactory.getLogger("FT#TransferTask[$fileId]")

    /**
     * Parent of the scope and of every deferred below, so scope.cancel() also cancels any deferred
     * still incomplete and its awaiters get a CancellationException instead of hanging.
     */
    private val supervisor = SupervisorJob()
    private val scope = CoroutineScope(
        supervisor + Dispatchers.Default + CoroutineName("TransferTask[$fileId]")
    )

    // Guards priority and transportProviderId.
    private val lock = Any()
    private var priority: Int = priority

    private var totalSize: Long? = null

    private var transportProviderId: Int? = null

    // -- progress listeners ----------------------------------------------------------------------

    private val progressListeners = CopyOnWriteArraySet<(bytesDone: Long, bytesTotal: Long) -> Unit>()

    /**
     * Adds rather than replaces, and because the set compares by equality, registering the same
     * lambda instance twice keeps only one copy.
     */
    fun setListener(listener: (bytesDone: Long, bytesTotal: Long) -> Unit) {
        progressListeners.add(listener)
    }

    /**
     * A throwing listener is logged and skipped so the others still run and the transfer block is
     * not aborted; the copy-on-write set lets a listener remove itself during this loop.
     */
    private fun onProgress(bytesDone: Long, bytesTotal: Long) {
        for (listener in progressListeners) {
            try {
                listener(bytesDone, bytesTotal)
            } catch (e: Exception) {
                logger.error("Progress listener threw exception: ${e.message}")
            }
        }
    }

    /**
     * Completed with the transport provider id in setTransportProviderId; updatePriority waits on
     * it and passes that value as the first argument of sendPriorityUpdateRequest.
     */
    private val priorityDeferred = CompletableDeferred<Int>(supervisor)
    private val transferDone = CompletableDeferred<Unit>(supervisor)
    private val statusReceived = CompletableDeferred<Unit>(supervisor)
    /**
     * Whichever comes first completes it: the first progress report, the end of transfer(),
     * await(), or failTransfer; later completions are ignored.
     */
    private val finished = CompletableDeferred<Unit>(supervisor).also {
        // The first progress report completes the deferred; the listener then removes itself.
        progressListeners.add(object : (Long, Long) -> Unit {
            override fun invoke(bytesDone: Long, bytesTotal: Long) {
                // Here `it` is the deferred from also(), not a lambda argument.
                it.complete(Unit)
                progressListeners.remove(this)
            }
        })
    }

    // -- public API ------------------------------------------------------------------------------

    suspend fun await() {
        // Both deferreds are awaited in order, so this returns only after the transfer and the
        // status wait have each settled.
        var transferException: Exception? = null
        var statusException: Exception? = null
        try {
            transferDone.await()
        } catch (e: Exception) {
            transferException = e
        }
        try {
            statusReceived.await()
        } catch (e: Exception) {
            statusException = e
        }
        // Completing finished here releases any canCancel() caller even if neither progress nor
        // the end of transfer() completed it.
        finished.complete(Unit)
        if (transferException != null || statusException != null) {
            if (statusException != null) {
                // A status timeout adds nothing when the transfer itself failed, so the transfer
                // error wins; for example, a failing block plus no device status throws the
                // block's exception, not the TimeoutCancellationException.
                if (transferException != null && statusException is TimeoutCancellationException) {
                    throw transferException
                } else {
                    // A non-FileTransferException, such as the cancellation from scope.cancel(),
                    // is wrapped so callers see one exception type.
                    throw (statusException as? FileTransferException)
                        ?: FileTransferException("Transfer error", statusException)
                }
            } else if (transferException != null) {
                throw transferException
            }
        }
    }

    /**
     * Returns Unit once finished completes, or null if timeoutMillis passes first.
     */
    suspend fun canCancel(): Unit? =
        withTimeoutOrNull(timeoutMillis) {
            finished.await()
        }

    fun getBytes(): Long? = totalSize

    fun cancel() {
        failTransfer(TransferCancelledException())
    }

    suspend fun updatePriority(newPriority: Int) {
        // The scope is cancelled in startTransfer's finally and in failTransfer, so any finished
        // or failed task rejects updates here.
        if (!scope.isActive) {
            throw PriorityUpdateException("Priority update failed: Transfer is already complete")
        }
        val oldPriority = try {
            // Suspends until setup has supplied a transport provider id; if the task failed first,
            // the stored failure is rethrown wrapped.
            priorityDeferred.await()
        } catch (e: Exception) {
            logger.error("Update priority failed", e)
            throw PriorityUpdateException("Priority update failed: ${e.message}", e)
        }
        protoRequests.sendPriorityUpdateRequest(oldPriority, newPriority)
        // Runs only after the request call returns, so a throwing request leaves the local
        // priority unchanged.
        setPriority(newPriority)
    }

    fun getPriority(): Int = synchronized(lock) { priority }

    // -- internal helpers ------------------------------------------------------------------------

    fun getScope(): CoroutineScope = scope

    fun getFileId(): UUID = fileId

    fun getTransportProviderId(): Int? = synchronized(lock) { transportProviderId }

    /**
     * A status with a failure reason fails the whole task; any other status marks the notification
     * received, which ends the wait in transfer().
     */
    fun onTransferStatus(status: GDIFileAccess.TransferStatusRequest) {
        if (status.hasFailureReason()) {
            // Optional fields are read only when present and show as null in the log message
            // otherwise.
            val uuid = if (status.hasUid()) status.uid.toUuid() else null
            val transportErrorCode = if (status.hasTransportErrorCode()) status.transportErrorCode else null
            val providerId = if (status.hasTransportProviderId()) status.transportProviderId else null
            val transportStatus = if (status.hasTransportStatus()) status.transportStatus else null
            val message = "Transfer failed: uid=$uuid, status=${status.failureReason}, " +
                "code=$transportErrorCode, provider=$providerId, transportStatus=$transportStatus"
            logger.error(message)
            failTransfer(TransferStatusException(status.failureReason, message))
        } else {
            statusReceived.complete(Unit)
        }
    }

    fun setTotalSize(size: Long?) {
        totalSize = size
    }

    fun setPriority(newPriority: Int) {
        synchronized(lock) { priority = newPriority }
    }

    fun setTransportProviderId(id: Int?) {
        synchronized(lock) { transportProviderId = id }
        // A null id leaves updatePriority waiting; complete() ignores later ids, so only the first
        // non-null id is ever seen.
        if (id != null) priorityDeferred.complete(id)
    }

    fun failTransfer(e: FileTransferException) {
        // The deferreds are settled before the scope is cancelled so awaiters see this exception
        // rather than a cancellation; deferreds already completed keep their result.
        priorityDeferred.completeExceptionally(e)
        transferDone.completeExceptionally(e)
        statusReceived.completeExceptionally(e)
        finished.complete(Unit)
        scope.cancel()
    }

    /**
     * Launches the transfer coroutine and cleans up after finished.
     */
    fun startTransfer(
        setup: suspend () -> TransferItemResponse,
        transfer: suspend (TransferItemResponse, (Long, Long) -> Unit) -> Unit,
        onComplete: (() -> Unit)?
    ) {
        // The finally block cancels the scope even on success, which makes later updatePriority
        // calls throw, then runs onComplete.
        scope.launch {
            try {
                this@TransferTaskImpl.transfer(setup, transfer)
            } catch (e: Exception) {
                if (isTerminalError(e)) {
                    // With taskName "Upload" and message "timeout" this logs "Upload timeout"; a
                    // message already containing "Upload" is logged unchanged.
                    val message = e.message?.takeIf { it.contains(taskName) } ?: "$taskName ${e.message}"
                    logger.warn(message)
                } else {
                    logger.error("$taskName failed", e)
                }
                failTransfer(e.wrapException("$taskName failed"))
            } finally {
                scope.cancel()
                onComplete?.invoke()
            }
        }
    }

    /**
     * Runs the setup, streams the transfer, then waits for the device's status notification.
     */
    private suspend fun transfer(
        setup: suspend () -> TransferItemResponse,
        transferBlock: suspend (TransferItemResponse, (Long, Long) -> Unit) -> Unit
    ) {
        val transferItemResponse = try {
            setup()
        } catch (e: Exception) {
            throw e.wrapException("$taskName failed: Error during setup")
        }
        // Unblocks updatePriority by completing priorityDeferred with the handle.
        setTransportProviderId(transferItemResponse.transferHandle)
        // Stops before streaming if cancel() or a failure status arrived during setup.
        scope.ensureActive()

        var transferException: Exception? = null
        try {
            transferBlock(transferItemResponse, ::onProgress)
            transferDone.complete(Unit)
            logger.debug("$taskName transfer completed ${getTransportProviderId()}")
        } catch (e: Exception) {
            transferException = e
        }

        if (transferException != null) {
            if (isTerminalError(transferException)) {
                logger.warn("$taskName ${transferException.message}")
            } else {
                logger.error("$taskName transfer failed", transferException)
            }
            val ex = transferException.wrapException("$taskName failed: Error ${transferException.message}")
            transferDone.completeExceptionally(ex)
            // A status failure already means no success notification is coming, so the status wait
            // below fails at once instead of running to the timeout.
            if (ex is TransferStatusException) {
                statusReceived.completeExceptionally(ex)
            }
        }

        try {
            // Other exceptions, such as a failure status delivered through failTransfer, are
            // already stored in statusReceived and are only logged.
            withTimeout(timeoutMillis) {
                statusReceived.await()
            }
        } catch (e: TimeoutCancellationException) {
            logger.error("$taskName failed: device did not send status notification")
            // Storing the timeout lets await() tell a missing notification apart from other status
            // errors.
            statusReceived.completeExceptionally(e)
        } catch (e: Exception) {
            logger.error("$taskName failed", e)
        }
        finished.complete(Unit)
    }

    /**
     * Expected endings such as cancellation, missing items or lack of space are logged as warnings
     * instead of errors with stack traces.
     */
    private fun isTerminalError(e: Exception) = when (e) {
        is TransferCancelledException -> true
        is ItemAccessException -> when (e.itemAccessResult) {
            GDIFileAccess.ItemAccessResult.ITEM_TYPE_NOT_SUPPORTED,
            GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM,
            GDIFileAccess.ItemAccessResult.NO_AVAILABLE_RESOURCES,
            GDIFileAccess.ItemAccessResult.NO_SPACE -> true
            else -> false
        }
        is TransferStatusException -> when (e.status) {
            GDIFileAccess.TransferStatusRequest.FailureReason.ITEM_DELETED,
            GDIFileAccess.TransferStatusRequest.FailureReason.HIGHER_PRIORITY_REQUEST_RECEIVED,
            GDIFileAccess.TransferStatusRequest.FailureReason.CANCELLED_BY_CLIENT,
            GDIFileAccess.TransferStatusRequest.FailureReason.CANCELLED_BY_DEVICE -> true
            else -> false
        }
        else -> false
    }


    /**
     * Keeps an existing FileTransferException, unwraps one directly in the cause, and otherwise
     * wraps this exception with the given message.
     */
    private fun Exception.wrapException(message: String): FileTransferException = when {
        this is FileTransferException -> this
        this.cause is FileTransferException -> this.cause as FileTransferException
        else -> FileTransferException(message, this)
    }

    companion object
}
