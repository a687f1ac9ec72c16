package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.SyncOptions

/**
 * Creates the download items of a single [Agent] through [AgentQueueHelper].
 */
internal class QueueAllDownloadItemsAction(
    private val helper: AgentQueueHelper,
    private val agent: Agent,
    private val options: SyncOptions,
) {
    /**
     * Returns only after the helper has created this agent's items.
     */
    suspend operator fun invoke() = helper.createDownloadItems(agent, options)
}
