package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess

/**
 * Parent class of exceptions that result from an non-success item access result.
 */
open class ItemAccessException(
    val itemAccessResult: GDIFileAccess.ItemAccessResult,
    message: String
) : FileTransferException(message)
