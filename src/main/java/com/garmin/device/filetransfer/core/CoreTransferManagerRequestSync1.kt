/*
 * Waits, within queueCheckTimeout, for the agents to fill the queue, then starts the next item and
 * reports to listener. If the wait times out, withTimeout throws and nothing after it runs.
 */
package com.garmin.device.filetransfer.core

import kotlinx.coroutines.withTimeout

internal suspend fun CoreTransferManager.requestSync(
        queueCheckTimeout: Long,
        options: SyncOptions,
        listener: (Boolean, Throwable?) -> Unit
) {
    withTimeout(queueCheckTimeout) { awaitSyncQueue(options)
    }

    options.customTransferType?.let { sameJob -> activeTransferRef.get()?.item?.let { nextItem ->
        if (sameJob.priority > TransferType.USER_INITIATED_GENERAL.priority && sameJob.priority > nextItem.priority.priority) {
            // Runs only when the custom type outranks both USER_INITIATED_GENERAL and the active
            // item; for example, an active priority of 3 passes 4.
            val pref = nextItem.priority.priority + 1
            val hasFailures = queue.cancelMatching(pref, options.downloadDataTypes)
            logger.info("requestSync($sameJob) - retry recently failed items: $hasFailures")
        }
    } }

    startNextItem("requestSync(${options.customTransferType})", listener)
}
