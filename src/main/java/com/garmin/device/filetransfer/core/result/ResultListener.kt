/*
 * Supplies empty defaults for the per-file callbacks, so implementers only write the two
 * batch-level methods.
 */
package com.garmin.device.filetransfer.core.result

interface ResultListener : TransferResultListener {

    override fun onSuccess(details: FileTransfer) {}

    override fun onFailure(progress: FileTransferProgress) {}

    /** Reports batch-level progress information */
    fun onBatchProgress(progress: BatchProgress)

    fun onBatchEvent(details: BatchTransferEventDetails)
}
