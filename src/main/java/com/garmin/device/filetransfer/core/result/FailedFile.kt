/*
 * Represents one failed transfer, or a general failure with no file, as metadata, a retry flag and
 * a CoreTransferException. fromResult builds it from an agent result and fromFailure from a bare
 * failure; isFinal, isRetryable and isDestinationTimeout are read from the flag and the
 * exception's failure.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException

data class FailedFile(
        /** The associated file metadata of the failed transfer, or null for general failures */
        val metadata: FileMetadata?,

        val willRetry: Boolean,

        /** The associated transfer result */
        val result: CoreTransferException) {

    companion object TransferResultCompanion {

        /**
         * The retry flag comes from the status-taking constructor. The agent's own exception is
         * used when present; otherwise one is built from its failure (INTERNAL_ERROR when that is
         * null) and its details.
         */
        fun fromResult(metadata: FileMetadata, result: AgentResult) = FailedFile(
                metadata,
                result.status,
                result.exception ?: CoreTransferException(
                        result.failure ?: CoreTransferFailure.INTERNAL_ERROR, result.details)
        )

        /**
         * Null metadata marks a general failure, and willRetry false makes it final at once.
         */
        fun fromFailure(failure: CoreTransferFailure, details: String) = FailedFile(
                null,
                false,
                CoreTransferException(failure, details))
    }

    constructor(metadata: FileMetadata?, status: AgentResultStatus,
                result: CoreTransferException) : this(metadata, status.willRetry, result)

    val isFinal get() = !willRetry

    /**
     * For example, willRetry true with DESTINATION_TIMEOUT gives true, while willRetry true with
     * CANCELLED_BY_APP gives false.
     */
    val isRetryable get() = when {
        isFinal -> false
        result.failure in listOf(
                CoreTransferFailure.SKIPPED,
                CoreTransferFailure.DEVICE_DISABLED_ITEM,
                CoreTransferFailure.CANCELLED_BY_DEVICE,
                CoreTransferFailure.CANCELLED_BY_APP) -> false
        else -> true
    }

    val isDestinationTimeout get() = result.failure == CoreTransferFailure.DESTINATION_TIMEOUT
}
