/*
 * Builds analytics event payloads for file transfers on top of OmtAnalyticEventBuilder. Each of
 * the two subclasses sets unit info and puts one object under a fixed key, "FileTransfer" or
 * "BatchTransfer", and the batch builder also sets a result. Companion extension functions turn a
 * DeviceInfo into UnitInfo and a CoreTransferException into ErrorInfo. The batch builder attaches
 * that error info only when the batch details carry a failure. Every with-method runs inside
 * apply, so calls chain on one builder and write into its shared parentJsonObjects map.
 */
package com.garmin.device.filetransfer.core.analytics.omt

import com.garmin.analytics.omt.OmtAnalyticEventBuilder
import com.garmin.android.lib.garminmobileanalytics.AnalyticEventType
import com.garmin.android.lib.garminmobileanalytics.ErrorPriorityType
import com.garmin.android.lib.garminmobileanalytics.ResultType
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.DeviceDataTypeException
import com.garmin.gfdi.DeviceInfo
import java.io.PrintWriter
import java.io.StringWriter
import java.util.UUID

/**
 * Builds OMT analytics events for file transfers.
 */
sealed class FileTransferEventBuilder(eventType: String) : OmtAnalyticEventBuilder(eventType) {
    companion object {
        val EVENT_NAME_BATCH_TRANSFER = AnalyticEventType.GARMIN_DEVICE_SYNC.omtEventTypeValue

        /**
         * The ErrorInfo holds the failure cause code, a source tag, a description with the file id
         * masked, the cause's stack trace and the priority name, which is null when no priority is
         * given.
         */
        fun CoreTransferException.buildErrorInfo(errorPriorityType: ErrorPriorityType?, fileId: UUID?): ErrorInfo {
            // The stack trace comes from the cause, not from this exception, and is empty when
            // there is no cause.
            val stackTrace = if (cause != null) {
                cause
                    ?.run {
                        val sw = StringWriter()
                        val pw = PrintWriter(sw)
                        this.printStackTrace(pw)
                        sw.toString()
                    }.orEmpty()
            } else {
                ""
            }

            // A DeviceDataTypeException joins the failure name and its own source with an
            // underscore; a failure named X with source Y gives "X_Y".
            val source = if (this is DeviceDataTypeException) {
                "${failure.name}_${this.source}"
            } else {
                failure.name
            }

            // Falls back in order to details, message, the cause's message and then source, so the
            // description is never null.
            val errorDescription = details ?: message ?: cause?.message ?: source
            // The file id is replaced by a placeholder in the reported description.
            val sanitizedError = fileId?.let {
                // Matching is case-sensitive against UUID.toString(), which is lowercase hex, so
                // only that exact spelling of the id is masked.
                errorDescription.replace(
                    it.toString(),
                    "[fileId]",
                    false,
                )
            } ?: errorDescription

            return OmtAnalyticEventBuilder.errorInfo(
                ErrorInfo(
                    failure.cause.code,
                    source,
                    sanitizedError,
                    stackTrace,
                    errorPriorityType?.name,
                ),
            )
        }

        fun DeviceInfo.buildUnitInfo(): UnitInfo =
            UnitInfo(unitId, deviceName.orEmpty(), productNumber.toString(), softwareVersion.toString())
    }

    internal class FileTransferDetailsEventBuilder : FileTransferEventBuilder("FileTransferEventDetails") {
        fun withFileTransfers(device: DeviceInfo, fileTransfers: Collection<FileTransferInfo>): FileTransferDetailsEventBuilder =
            apply {
                withUnitInfo(device.buildUnitInfo())
                // The collection is stored as an array; an empty collection gives an empty array
                // rather than no entry.
                parentJsonObjects["FileTransfer"] = fileTransfers.toTypedArray()
            }
    }

    class BatchTransferEventBuilder : FileTransferEventBuilder(eventType = EVENT_NAME_BATCH_TRANSFER) {

        fun withBatchTransferDetails(batchTransferEventDetails: BatchTransferEventDetails): BatchTransferEventBuilder =
            apply {
                withUnitInfo(batchTransferEventDetails.device.buildUnitInfo())
                // INTERRUPTED and NO_ITEMS both map to ABORT; any other event value throws
                // IllegalArgumentException before the BatchTransfer object is stored.
                withResult(
                    when (batchTransferEventDetails.event) {
                        BatchTransferEvent.SUCCESS ->
                            ResultType.SUCCESS

                        BatchTransferEvent.INTERRUPTED, BatchTransferEvent.NO_ITEMS ->
                            ResultType.ABORT

                        BatchTransferEvent.FAILURE ->
                            ResultType.FAILURE

                        else -> throw IllegalArgumentException("Unsupported event: [${batchTransferEventDetails.event}]")
                    },
                )
                parentJsonObjects["BatchTransfer"] = BatchTransferInfo(batchTransferEventDetails)

                // Error info is added only when failure is set. The first failed file whose
                // result matches supplies willRetry for the priority and the fileId to mask. With
                // no match, both are null.
                batchTransferEventDetails.failure?.let { failure ->
                    val failedFile = batchTransferEventDetails.failedFiles.firstOrNull { it.result == failure }
                    withErrorInfo(
                        failure.buildErrorInfo(
                            failure.failure.cause.priority(failedFile?.willRetry),
                            failedFile?.metadata?.id,
                        ),
                    )
                }
            }
    }
}
