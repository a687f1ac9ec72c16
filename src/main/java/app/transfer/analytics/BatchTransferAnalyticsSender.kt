package app.transfer.analytics

import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.result.TransferResultListener
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Forwards finished transfers and batch events to the abstract send methods. reportAll also sends
 * transfers whose metadata is silent. Progress and failure callbacks send nothing.
 */
abstract class BatchTransferAnalyticsSender(private val reportAll: Boolean) : TransferResultListener, ResultListener {
    override fun onBatchEvent(status: BatchTransferEventDetails) {
        // Empty batches without a failure and legacy events are not reported
        if (status.event != BatchTransferEvent.NO_ITEMS || status.failure != null) {
            if (!status.legacy) {
                sendBatchEvent(status)
            }
        }
    }

    abstract fun sendTransferDetails(details: FileTransfer)
    abstract fun sendBatchEvent(status: BatchTransferEventDetails)

    override fun onBatchProgress(progress: BatchProgress) {}

    override fun onSuccess(details: FileTransfer) {
        // A transfer is sent once it is complete, and one of a type that recommends no user
        // visibility only when reportAll is set.
        if (details.event.isComplete) {
            if (reportAll || details.transferType.recommendUserVisibility) {
                sendTransferDetails(details)
            }
        }
    }

    override fun onFailure(progress: FileTransferProgress) {}

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("CFT#AnalyticsSender")
    }
}
