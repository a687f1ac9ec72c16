package com.garmin.device.filetransfer.core.background

import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.util.isStartedOrSkipped
import com.garmin.util.coroutines.MonotonicClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.slf4j.LoggerFactory

/**
 * Listener that waits until 1) any active syncs are complete or 2) there are no syncs for [timeoutMs].
 * For a more accurate wait on a specific device, pass a [connectionId].
 *
 * This class is similar to [SyncStartListener], but tracks when syncing is complete rather than when it starts.
 */
class SyncFinishListener(
    val connectionId: String? = null,
    private val transferHelper: TransferHelper = TransferHelper.getInstance(),
    private val clock: MonotonicClock = MonotonicClock.provider.clock,
    tag: String = "",
    val onProgress: ((BatchProgress) -> Unit)? = null,
    val timeoutMs: Long = 15_000,
) : ResultListener {
    val logger = LoggerFactory.getLogger("CFT#${tag}Finish${if (connectionId != null) "@$connectionId" else ""}")

    // Connection ID -> time of the last finished sync, or 0 while a sync is running
    private val isSyncing: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * Registers on construction, so events are recorded before awaitFinish is called; awaitFinish
     * or unregister must run to remove it.
     */
    init {
        transferHelper.addListener(this)
    }

    override fun onSuccess(fileTransfer: FileTransfer) {
        super.onSuccess(fileTransfer)
    }

    override fun onFailure(progress: FileTransferProgress) {
        super.onFailure(progress)
    }

    /**
     * Returns when all started syncs are complete or lack of progress after [timeoutMs].
     */
    suspend fun awaitFinish() {
        try {
            do {
                val now = clock.now()
                val activeSyncs = isSyncing.values.toList()
                // Ends only when every known connection has finished and stayed idle past
                // timeoutMs; a 0 entry means still running. With a finish at 1000 and timeoutMs
                // 15000, this returns once now passes 16000.
                if (activeSyncs.isNotEmpty() && activeSyncs.all { latestEvent -> latestEvent != 0L && latestEvent + timeoutMs < now }) {
                    logger.debug("No new syncs started within $timeoutMs ms")
                    isSyncing.clear()
                    return
                }
                // Checks once per timeoutMs, so the return can lag the idle point by up to one
                // interval.
                delay(timeoutMs)
            } while (isSyncing.isNotEmpty())
            logger.warn("No active syncs")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Waiting ends quietly on failure.
        } finally {
            // Unregisters on every exit path, including the early return.
            transferHelper.removeListener(this@SyncFinishListener)
        }
    }

    /**
     * Unregisters this listener from the TransferHelper without awaiting.
     */
    fun unregister() {
        transferHelper.removeListener(this)
    }

    override fun onBatchProgress(progress: BatchProgress) {
        // While syncing, use activeConnectionId if available, otherwise update to the active device ID.
        val activeId = activeConnectionId.get()
        // Only the device held in the shared activeConnectionId reports progress. If none is held,
        // this device tries to claim it; if another device wins the race, the event is dropped.
        if (activeId != progress.device.connectionId &&
            (activeId != null || !activeConnectionId.compareAndSet(null, progress.device.connectionId))
        ) {
            // Don't report progress from other devices.
            return
        }
        onProgress?.invoke(progress)
    }

    override fun onBatchEvent(status: BatchTransferEventDetails) {
        if (status.legacy) return
        if (connectionId != null && connectionId != status.device.connectionId) {
            return
        }
        logger.debug("Sync event: $status")
        if (status.event.isComplete) {
            // Releases the shared active ID only if this device still holds it, so another
            // device's claim is kept.
            isSyncing[status.device.connectionId] = clock.now()
            activeConnectionId.compareAndSet(status.device.connectionId, null)
        } else if (status.isStartedOrSkipped(transferHelper)) {
            // 0 marks the connection as running, so awaitFinish cannot treat it as idle.
            isSyncing[status.device.connectionId] = 0
            activeConnectionId.compareAndSet(null, status.device.connectionId)
        }
    }

    companion object SyncQueue {
        /**
         * Connection ID of the device whose progress is reported, shared by all listeners.
         */
        private val activeConnectionId: AtomicReference<String?> = AtomicReference(null)
    }
}
