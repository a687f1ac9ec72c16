package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.tasks.AbstractActiveTransfer
import com.garmin.device.filetransfer.core.util.CoreTransferException

/**
 * Finalizes the current transfer batch.
 *
 * If [prevTask] is provided, it first waits for that transfer to finish.
 * It then checks the current state to ensure no new item has started.
 */
internal suspend fun awaitAndFinalizeLastItem(
    prevTask: AbstractActiveTransfer?,
    scheduler: CoreTransferManager,
    batchStartCallback: ((
        event: BatchTransferEvent,
        detail: CoreTransferException?,
    ) -> Unit)?,
): Unit =
    with(scheduler) {
        // 1. PRECISE WAIT: If we know exactly which item we're waiting for, await it.
        prevTask?.let {
            logger.debug("await final task finish for ${it.transferId}")
            // The wait happens before taking the lock, so the lock is not held while suspended.
            it.await()
        }

        // The active check and the completion happen together under batchState.lock.
        synchronized(batchState.lock) {
            // 2. If another transfer became active meanwhile, abort.
            val current = activeTransferRef.get()
            if (current != null) {
                logger.warn("finalizeLastItem aborted, new transfer ${current.transferId} active")
                // This leaves the whole locked block, so there is no completion, no callback and
                // no retry start.
                return@synchronized
            }

            // 3. Complete the batch for the recorded transfer type.
            val processedMarker = batchState.transferType

            if (processedMarker != null) {
                completeBatch(processedMarker)
            } else {
                // 4. No transfer type recorded: report NO_ITEMS with the first result that has
                // no metadata.
                val firstFailed = queue.finishPendingItems().second.firstOrNull { it.metadata == null }

                // firstFailed is null when every tracked result has metadata, and the callback
                // then gets null.
                batchStartCallback?.invoke(BatchTransferEvent.NO_ITEMS, firstFailed?.result)
            }

            // Start the next item if retry items remain.
            if (queue.hasOtherPending(0, null, false)) {
                startNextItem("moreRetryItems")
            }
        }
    }
