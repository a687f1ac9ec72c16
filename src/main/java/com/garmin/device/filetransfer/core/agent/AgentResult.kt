/*
 * Pairs an agent's outcome status with an optional transfer exception, and reads the failure and
 * details from that exception at construction. isRetryable combines the failure's own retry flag
 * with several vetoes based on the exception. needsFileReset flags retrying statuses whose
 * exception reports invalid upload content. Equality and hashing use only status and exception,
 * since failure and details follow from the exception. The companion factories build the common
 * combinations and default failures to NON_BLOCKING_FAILURE.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.android.lib.networking.exceptions.httpCode
import com.garmin.device.filetransfer.ItemAccessException
import com.garmin.device.filetransfer.TransferStatusException
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.UploadDestinationException
import com.garmin.device.filetransfer.core.util.findCauseOfType
import com.garmin.device.filetransfer.mlr.MLRTransportException
import com.garmin.proto.generated.GDIFileAccess

class AgentResult(
    val status: AgentResultStatus,
    val exception: CoreTransferException? = null
) {
    val failure: CoreTransferFailure? = exception?.failure

    val details: String? = exception?.details

    /**
     * Without a failure the result is never retryable. Each check below can only turn a retryable
     * failure into false, never the reverse.
     */
    val isRetryable: Boolean
        get() {
            val failure = failure ?: return false
            val ex = exception
            // The MLR check searches the whole cause chain, but the item access and transfer
            // status checks look only at the direct cause.
            if (ex != null) {
                // 429 (Too Many Requests) is not retried
                if (ex.httpCode() == 429) return false
                // ignore MLR Transport disconnects
                if (ex.findCauseOfType(MLRTransportException::class.java) != null) return false
                // do not retry if there's no transport available
                if ((ex.cause as? ItemAccessException)?.itemAccessResult ==
                    GDIFileAccess.ItemAccessResult.NO_SUPPORTED_TRANSPORT
                ) return false
                // do not retry if MLR says the transport failed
                if ((ex.cause as? TransferStatusException)?.status ==
                    GDIFileAccess.TransferStatusRequest.FailureReason.TRANSPORT_FAILED
                ) return false
            }
            return failure.isRetryable
        }

    /** Whether the file should be reset because the upload destination rejected its content. */
    val needsFileReset get() = status.willRetry && exception is UploadDestinationException &&
            exception.invalidContent

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgentResult) return false

        if (status != other.status) return false
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    /**
     * needsFileReset is appended only when true. For example, a NON_BLOCKING_FAILURE whose
     * exception is an UploadDestinationException with invalidContent prints the status, the
     * exception and resetFile=true.
     */
    override fun toString(): String = with(StringBuilder("AgentResult(")) {
        append("status=").append(status)
        exception?.let { ex ->
            append(", ex=").append(ex)
        }
        if (this@AgentResult.needsFileReset) {
            append(", resetFile=true")
        }
        append(')')
        toString()
    }

    companion object AgentResultFactory {
        fun fromException(
            ex: CoreTransferException,
            status: AgentResultStatus = AgentResultStatus.NON_BLOCKING_FAILURE
        ): AgentResult = AgentResult(status, exception = ex)

        /**
         * Wraps the failure and message in a new CoreTransferException and passes it through
         * fromException with the same default status.
         */
        fun create(
            failure: CoreTransferFailure,
            message: String? = null,
            status: AgentResultStatus = AgentResultStatus.NON_BLOCKING_FAILURE
        ): AgentResult = fromException(CoreTransferException(failure, message), status)

        fun success(): AgentResult = AgentResult(AgentResultStatus.SUCCESS)

        fun noRetryFailure(ex: CoreTransferException): AgentResult =
            AgentResult(AgentResultStatus.NO_RETRY_FAILURE, exception = ex)
    }
}
