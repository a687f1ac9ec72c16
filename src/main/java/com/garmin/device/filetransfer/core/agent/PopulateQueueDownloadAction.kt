/*
 * Suspending action that asks the helper to queue all download items under the given sync options.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.SyncOptions

internal class PopulateQueueDownloadAction(
    private val helper: AgentQueueHelper,
    private val options: SyncOptions
) {
    suspend operator fun invoke() {
        helper.queueAllDownloadItems(options)
    }
}
