package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.TransferManager

/**
 * Pairs one agent with the transfer manager of each device (looked up by connection id) and
 * serves as the agent's callback.
 */
class AgentTransferBinding(
    val agent: Agent,
    val transferManager: (String) -> TransferManager?
) : Agent.AgentCallback
