package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess

/**
 * Raised when the device declares a transfer as failed.
 *
 * @property status the failure reason declared by the device
 */
class TransferStatusException(
    val status: GDIFileAccess.TransferStatusRequest.FailureReason,
    message: String,
    cause: Exception? = null
) : FileTransferException(message, cause) {

    companion object {
        /**
         * Always sets status to COMPRESSION_FAILED, whatever the message or cause.
         */
        fun create(message: String, cause: Exception? = null): TransferStatusException =
            TransferStatusException(GDIFileAccess.TransferStatusRequest.FailureReason.COMPRESSION_FAILED, message, cause)
    }
}
