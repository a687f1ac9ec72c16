/*
 * Suspends until the agent helper has finished populating the queue for these options.
 */
package com.garmin.device.filetransfer.core

internal suspend fun CoreTransferManager.awaitSyncQueue(options: SyncOptions) =
        agentQueueHelper.populateQueue(options).join()
