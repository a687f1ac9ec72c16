package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.AgentResultStatus

/**
 * isComplete is true only for terminal events; QUEUED, STARTED and REJECTED leave the transfer
 * open.
 */
enum class FileTransferEvent(val isComplete: Boolean) {
    QUEUED(false),
    STARTED(false),
    REJECTED(false),
    FAILURE(true),
    INTERRUPTED(true),
    SKIPPED(true),
    SUCCESS(true);

    companion object {
        /**
         * Maps an agent result to the matching transfer event.
         *
         * @param result agent result
         * @param interrupted whether an interrupting failure counts as [INTERRUPTED] rather than [REJECTED]
         */
        fun fromResult(result: AgentResult, interrupted: Boolean = true): FileTransferEvent {
            val failure = result.failure
            // A null failure, or the status TREAT_AS_SUCCESS, maps to SUCCESS
            // even when a failure is set.
            return if (failure != null &&
                result.status != AgentResultStatus.TREAT_AS_SUCCESS
            ) {
                // SKIPPED and DEVICE_DISABLED_ITEM give SKIPPED before interruption is checked.
                if (failure != CoreTransferFailure.SKIPPED &&
                    failure != CoreTransferFailure.DEVICE_DISABLED_ITEM
                ) {
                    if (failure.isInterruption) {
                        // With interrupted false, an interruption becomes the non-terminal
                        // REJECTED.
                        if (interrupted) INTERRUPTED else REJECTED
                    } else {
                        FAILURE
                    }
                } else {
                    SKIPPED
                }
            } else {
                SUCCESS
            }
        }
    }
}
