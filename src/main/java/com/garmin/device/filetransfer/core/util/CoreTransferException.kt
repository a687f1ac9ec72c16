package com.garmin.device.filetransfer.core.util

import com.garmin.device.filetransfer.core.CoreTransferFailure

/**
 * Transfer exception carrying the failure type and optional details.
 * The message falls back to the cause's message when no details are given.
 */
open class CoreTransferException(
    val failure: CoreTransferFailure,
    val details: String?,
    ex: Exception? = null
) : Exception(failure.name + ": " + (details ?: ex?.message ?: ex?.cause?.message), ex) {
    /**
     * Details come from the exception's message; if that is null, the primary constructor falls
     * back to its cause's message.
     */
    constructor(failure: CoreTransferFailure, ex: Exception?) : this(failure, ex?.message, ex)
}
