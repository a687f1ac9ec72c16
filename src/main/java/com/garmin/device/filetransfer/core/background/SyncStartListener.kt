package com.garmin.device.filetransfer.core.background

import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.isStartedOrSkipped
import com.garmin.gfdi.DeviceInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout
import org.slf4j.LoggerFactory

/**
 * Listener that waits until 1) any active syncs are started or 2) there are no other syncs to start (based on the
 * recommended sync + received sync status).
 *
 * This class is similar to [SyncFinishListener], but tracks when syncing starts rather than when it is complete.
 */
class SyncStartListener(
    val connectionId: String? = null,
    private val transferHelper: TransferHelper = TransferHelper.getInstance(),
    tag: String = "",
    val timeoutMs: Long = 120_000, // 2 minutes.
) : ResultListener {
    private val logger = LoggerFactory.getLogger("CFT#${tag}Start${if (connectionId != null) "@$connectionId" else ""}")

    /**
     * Device whose sync started, null if there is no sync to start, an exception if sync failed.
     */
    private val result: CompletableDeferred<DeviceInfo?> = CompletableDeferred()

    /**
     * Connection IDs of devices expected to start a sync.
     */
    private val pendingConnectionIds: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    // Connection ID -> latest sync request
    private val latestEvents: ConcurrentHashMap<String, BatchTransferEventDetails> = ConcurrentHashMap()

    override fun onSuccess(fileTransfer: FileTransfer) {
        super.onSuccess(fileTransfer)
    }

    override fun onFailure(progress: FileTransferProgress) {
        super.onFailure(progress)
    }

    /**
     * Returns the device whose sync started, or null if no sync will start; fails after [timeoutMs].
     * Do not call this suspending function until [registerPending] is called.
     */
    suspend fun awaitResult(): DeviceInfo? {
        try {
            // On timeout, withTimeout throws a cancellation exception, which is handled below like
            // any other failure.
            return withTimeout(timeoutMs) { result.await() }
        } catch (e: Exception) {
            // Completes the result with the failure, so later complete calls have no effect.
            result.completeExceptionally(e)
            throw e
        } finally {
            transferHelper.removeListener(this@SyncStartListener)
        }
    }

    /**
     * Only the first completion sets the result; later calls leave it unchanged. The listener is
     * removed either way.
     */
    fun complete(device: DeviceInfo?) {
        result.complete(device)
        transferHelper.removeListener(this)
    }

    override fun onBatchProgress(progress: BatchProgress) {
        // Progress is not tracked here.
    }

    fun registerPending(connectionIds: Collection<String>) {
        // Devices whose latest requested event is NO_ITEMS will not start a sync, so they are
        // never added to the pending set.
        val devicesToAdd = HashSet(connectionIds)
        for (connectionId in connectionIds) {
            val event = latestEvents[connectionId]?.event
            if (event == BatchTransferEvent.NO_ITEMS) {
                devicesToAdd.remove(connectionId)
            }
        }
        pendingConnectionIds += devicesToAdd
        // With nothing pending, this completes with null and never registers the listener.
        if (pendingConnectionIds.isEmpty()) {
            complete(null)
        } else if (result.isActive) {
            transferHelper.addListener(this)
        }
    }

    val pendingIds: Collection<String>
        get() = pendingConnectionIds

    fun handleEvent(details: BatchTransferEventDetails) {
        // The first device to start or skip completes the result, whether or not it is pending.
        if (details.isStartedOrSkipped(transferHelper)) {
            complete(details.device)
            return
        }
        if (details.event != BatchTransferEvent.NO_ITEMS) return
        // No sync will start for this device.
        if (!pendingConnectionIds.remove(details.device.connectionId)) return
        // An empty pending set means no sync will start, so the result is null.
        if (pendingConnectionIds.isEmpty()) {
            complete(null)
        }
    }

    fun requestSync(device: DeviceInfo, event: BatchTransferEvent, e: CoreTransferException?) {
        val details = BatchTransferEventDetails(device, TransferType.AUTOMATIC_STANDARD, event, e)
        // Stored so that a later registerPending can exclude devices that already reported
        // NO_ITEMS.
        latestEvents[device.connectionId] = details
        logger.debug("Sync request: $event, $e")
        handleEvent(details)
    }

    override fun onBatchEvent(status: BatchTransferEventDetails) {
        if (status.legacy) return
        if (connectionId != null && connectionId != status.device.connectionId) {
            return
        }
        if (status.device.connectionId in pendingConnectionIds && latestEvents[status.device.connectionId] != null) {
            logger.debug("onStatusChange: ${status.event}, ${status.failure}")
        }
        handleEvent(status)
    }
}
