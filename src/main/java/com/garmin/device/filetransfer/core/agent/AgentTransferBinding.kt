package com.garmin.device.filetransfer.core.agent

/**
 * Pairs one agent with one transfer manager and serves as the agent's callback.
 */
class AgentTransferBinding(
    val agent: Agent,
    val transferManager: TransferManager
) : Agent.AgentCallback
