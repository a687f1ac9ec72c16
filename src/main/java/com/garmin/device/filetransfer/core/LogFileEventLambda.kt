package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.result.FileTransfer

private class LogFileEventLambda(
    private val details: FileTransfer,
) : () -> Boolean {
    /**
     * Returns true only when isAgentFailure reports false.
     */
    override fun invoke(): Boolean = details.isAgentFailure == false
}
