/*
 * Asks the agent to sync with the scheduler's device, suspending until requestSync returns.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.agent.TransferAgent

internal suspend fun requestAgentSync(
    agent: TransferAgent,
    scheduler: CoreTransferManager,
): Unit = agent.requestSync(scheduler.device)
