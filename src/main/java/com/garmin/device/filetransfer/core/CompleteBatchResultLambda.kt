/*
 * Wraps a batch result as a predicate that reports whether the batch event was anything but
 * SUCCESS.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails

private class CompleteBatchResultLambda(
    private val result: BatchTransferEventDetails,
) : () -> Boolean {
    override fun invoke(): Boolean = result.event != BatchTransferEvent.SUCCESS
}
