/*
 * Turns one finished file transfer into a flat analytics record that the reporter queues and later
 * sends in chunks. `create` maps the transfer's event to a result type and builds error info only
 * when the transfer carries an exception. It also keeps the URL only in that case and stamps the
 * record with the given time. `estimateMessageSize` lets the caller size chunks from the
 * variable-length text fields alone.
 */
package com.garmin.device.filetransfer.core.analytics.omt

import android.os.Parcelable
import com.garmin.android.lib.garminmobileanalytics.OmtAnalyticsUtil
import com.garmin.android.lib.garminmobileanalytics.ResultType
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.networking.exceptions.httpCode
import com.garmin.android.lib.networking.exceptions.httpUrl
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferEvent
import analytics.backend.OmtAnalyticEvent
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Analytics record of a single file transfer.
 */
@Parcelize
data class FileTransferInfo(
    @SerializedName("TransferType")
    val transferType: String,
    @SerializedName("TransferDirection")
    val transferDirection: String,
    @SerializedName("DataType")
    val dataType: String,
    @SerializedName("Result")
    val result: String,
    @SerializedName("AgentResult")
    val agentResult: String?,
    @SerializedName("ErrorInfo")
    val errorInfo: ErrorInfo?,
    @SerializedName("TransferSize")
    val transferSize: Long?,
    @SerializedName("TransferDuration") // Time for transfer to complete
    val transferDuration: Int?,
    @SerializedName("HttpCode")
    val httpCode: Int?,
    @SerializedName("Url")
    val httpUrl: String?,
    @SerializedName("TimeStamp")
    var timestamp: String,
    @SerializedName("CompressedSize")
    val compressedSize: Long?,
    @SerializedName("QueuedDuration") // Time in queue before transfer starts
    val queuedDuration: Int?,
) : Parcelable {

    companion object {
        /**
         * Shared by every `create` call. `Locale.US` keeps the timestamp text the same whatever
         * the device locale is.
         */
        val dateTimeFormat = SimpleDateFormat(OmtAnalyticEvent.TIMESTAMP_FORMAT, Locale.US)

        /**
         * Propagate the [fileTransferEventDetails] to a [FileTransferInfo]
         */
        fun create(
            fileTransferEventDetails: FileTransfer,
            currentTime:Long = System.currentTimeMillis()
        ): FileTransferInfo {
            // Each record must end in SUCCESS, ABORT or FAILURE. Any other event, such as a
            // still-running state, throws `IllegalArgumentException` instead of producing a
            // record.
            val resultType = when (fileTransferEventDetails.event) {
                FileTransferEvent.SUCCESS -> ResultType.SUCCESS
                // A skipped transfer and an interrupted one are both reported as ABORT, so the two
                // can't be told apart from `Result` alone.
                FileTransferEvent.SKIPPED,
                FileTransferEvent.INTERRUPTED -> ResultType.ABORT
                FileTransferEvent.FAILURE -> ResultType.FAILURE
                else -> throw IllegalArgumentException("Unsupported event: [${fileTransferEventDetails.event}]")
            }
            // The error priority depends on whether the agent result says it will retry. When
            // there is no agent result, `willRetry` is passed as null.
            val errorInfo = fileTransferEventDetails.exception?.let {
                with(FileTransferEventBuilder) {
                    it.buildErrorInfo(
                        it.failure.cause.priority(fileTransferEventDetails.agentResult?.status?.willRetry),
                        fileTransferEventDetails.metadata.id
                    )
                }
            }

            // the url is only reported when there's an error
            val url = fileTransferEventDetails.exception?.httpUrl()?.let {
                // The check skips the limiter when the string is empty and passes the empty string
                // through unchanged.
                if(it.isNotEmpty()) OmtAnalyticsUtil.limitAnalyticMessages(it) else it
            }
            // `agentResult` is null when the transfer has no agent result or no status. The
            // timestamp comes from `currentTime`, so a caller can pass a fixed time to get a
            // repeatable result.
            return FileTransferInfo(
                transferType = fileTransferEventDetails.transferType.name,
                transferDirection = fileTransferEventDetails.metadata.direction.name,
                dataType = fileTransferEventDetails.metadata.dataType,
                result = resultType.name,
                agentResult = fileTransferEventDetails.agentResult?.status?.name,
                errorInfo = errorInfo,
                transferSize = fileTransferEventDetails.bytesTransferred,
                transferDuration = fileTransferEventDetails.transferDuration,
                queuedDuration = fileTransferEventDetails.visibleFailures
                    .takeIf { fileTransferEventDetails.exception?.failure?.isVisible != false },
                httpCode = fileTransferEventDetails.exception?.httpCode(),
                httpUrl = url,
                timestamp = dateTimeFormat.format(currentTime),
                compressedSize = fileTransferEventDetails.bytesTotal,
            )
        }

        /**
         * A null string counts as 0. The function is also used for the error priority string.
         */
        private fun measureUrl(url: String?) = url?.length ?: 0
        /**
         * Sums the character lengths of the error's text fields and returns 0 when there is no
         * error info. For example, with a group of 10, a type of 20, a message of 50, a stack
         * trace of 900 and a priority of 5, it returns 985.
         */
        private fun measureErrorInfo(errorInfo: ErrorInfo?) = errorInfo?.let {
            it.errorGroupName.length
                .plus(it.errorType.length)
                .plus(it.errorMessage.length)
                .plus(it.errorStackTrace.length)
                .plus(measureUrl(it.errorPriority))
            } ?: 0
    }

    /**
     * Estimates the message size (so far) in bytes
     */
    fun estimateMessageSize(): Int {
        // Counts only the URL and error text. Fixed-size fields are covered by the reporter's
        // per-entry allowance, so a successful transfer with no URL estimates 0.
        return measureUrl(httpUrl) +
            measureErrorInfo(errorInfo)
    }
}
