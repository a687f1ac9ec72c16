package com.garmin.device.filetransfer.core

import kotlinx.coroutines.withTimeout

internal suspend fun CoreTransferManager.requestSync(
        queueCheckTimeout: Long,
        options: SyncOptions,
        listener: (Boolean, Throwable?) -> Unit
) {
    // On timeout this throws, so the listener below is never called.
    withTimeout(queueCheckTimeout) { awaitSyncQueue(options)
    }

    // Runs only when both a requested type and an active item exist.
    options.transferType?.let { sameJob -> activeTransferRef.get()?.item?.let { nextItem ->
        if (sameJob.level > TransferType.USER_INITIATED_GENERAL.level && sameJob.level > nextItem.priority.level) {
            val pref = nextItem.priority.userPriority + 1
            // The result is only logged.
            val hasFailures = queue.hasRecentFailures(pref, options.downloadDataTypes)
            logger.info("requestSync($sameJob) - retry recently failed items: $hasFailures")
        }
    } }

    startNextItemWithCallback("requestSync(${options.transferType})", listener)
}
