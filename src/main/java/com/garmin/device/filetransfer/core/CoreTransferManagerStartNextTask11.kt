/*
 * Runs before a new task starts. It waits for the previous task to finish or be cancelled. If the
 * next task falls outside the current sync type's group, it checks whether the batch can complete.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.tasks.AbstractActiveTransfer
import com.garmin.device.filetransfer.core.util.findTypeGroup

internal suspend fun CoreTransferManager.finishPreviousTask(
        prevTask : AbstractActiveTransfer? ,
        currentSyncType: TransferType?,
        nextTask: AbstractActiveTransfer
) {
    if (prevTask != null) {
        logger.debug("await finish/cancel isComplete=${prevTask?.isJobInactive} for ${prevTask?.transferId}")
        prevTask.await()
    }

    if (currentSyncType != null && nextTask.item.priority !in helper.findTypeGroup(currentSyncType)) {
        // The batch's own transfer type wins when set; currentSyncType is the fallback.
        canCompleteBatch(batchState.transferType ?: currentSyncType)
    }
}
