/*
 * Reports a failed priority update, holding either a device status or just a message with an
 * optional cause. The status-only constructor gets its message from messageFor.
 */
package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess

/**
 * Failures that result from requesting to change the priority of an existing transfer.
 */
class PriorityUpdateException(
    @Suppress("unused") private val status: GDIFileAccess.PriorityUpdateResponse.Status?,
    message: String,
    cause: Exception? = null) : FileTransferException(message, cause) {

    constructor(status: GDIFileAccess.PriorityUpdateResponse.Status) : this(status, messageFor(status))

    /**
     * The status stays null here.
     */
    constructor(message: String, cause: Exception? = null) : this(null, message, cause)

    companion object {
        private fun messageFor(status: GDIFileAccess.PriorityUpdateResponse.Status): String = when (status) {
            GDIFileAccess.PriorityUpdateResponse.Status.INVALID_PRIORITY -> "Priority update failed: Invalid priority"
            GDIFileAccess.PriorityUpdateResponse.Status.UNKNOWN_TRANSFER -> "Priority update failed: Unknown transfer handle"
            // SUCCESS is not a failure, so building this exception from it throws
            // IllegalStateException instead.
            GDIFileAccess.PriorityUpdateResponse.Status.SUCCESS -> error("")
        }
    }
}
