package com.garmin.device.filetransfer.core.data

import com.garmin.device.filetransfer.core.util.CoreTransferException

fun TransferItem.onFailure(metadata: FileMetadata, e: CoreTransferException? = null) {
    // Only the listener is read; nothing is reported to it here.
    listener
}

/**
 * Does nothing unless the item has a dataSource and is the queue TransferItem implementation.
 */
fun TransferItem.setElapsed(size: Long) {
    if (dataSource != null && this is com.garmin.device.filetransfer.core.queue.TransferItem) {
        elapsedTime = size
    }
}
