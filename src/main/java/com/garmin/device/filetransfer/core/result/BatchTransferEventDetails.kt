/*
 * Describes a batch transfer's outcome for one device, with its event, chosen failure and failed
 * files. Builder gathers these fields. setFailures derives the event and failure from the failed
 * entries, choosing fatal before retryable. filter lets the configuration adjust a completed
 * result. build then copies the builder's current values into an immutable
 * BatchTransferEventDetails.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.deviceKey
import com.garmin.gfdi.DeviceInfo
import org.slf4j.Logger

data class BatchTransferEventDetails(
    val device: DeviceInfo,
    val transferType: TransferType,
    val event: BatchTransferEvent,
    val failure: CoreTransferException? = null,
    val failedFiles: List<FailedFile> = emptyList(),
    val total: Int = 0,
    val connected: Boolean = true,
    val legacy: Boolean = false
) {
    /**
     * Counts only retryable failures that carry metadata, so it can be smaller than
     * failedFiles.size, which toString reports.
     */
    val failures: Int
        get() = failedFiles.count { it.isRetryable && it.metadata != null }

    override fun toString() =
        buildString {
            if (!legacy)
                append("BatchTransfer(")
            else
                append("LegacyBatchTransfer(")

            append(device.deviceKey)
            append(", $event")
            append(", $transferType")
            if (!connected)
                append(", DISCONNECTED")
            // Totals are shown only for terminal events; STARTED and REJECTED omit them.
            if (event.isComplete)
                append(", total=$total, failed=${failedFiles.size}")
            if (failure != null)
                append(", $failure")
            append(")")
        }

    /**
     * event defaults to SUCCESS until setFailures or populateResult changes it.
     */
    class Builder(
        val device: DeviceInfo,
        val transferType: TransferType,
        var event: BatchTransferEvent = BatchTransferEvent.SUCCESS,
        var failure: CoreTransferException? = null,
        var failedFiles: List<FailedFile> = emptyList(),
        val total: Int = 0,
        val connected: Boolean = true
    ) {
        fun build(): BatchTransferEventDetails {
            return BatchTransferEventDetails(
                device = device,
                transferType = transferType,
                event = event,
                failure = failure,
                failedFiles = failedFiles,
                total = total,
                connected = connected
            )
        }

        /**
         * populateResult runs only for complete events. Its exceptions are logged and swallowed,
         * so the builder keeps whatever state it had reached.
         */
        fun filter(configuration: CoreTransferConfiguration, logger: Logger) = apply {
            if (event.isComplete) {
                try {
                    configuration.populateResult(this)
                } catch (e: Exception) {
                    logger.error("Failed filterBatchResult", e)
                }
            }
        }

        fun filterFailures(predicate: (failedFile: FailedFile) -> Boolean) {
            // Fatal failures always survive the predicate. The event and failure are then
            // recomputed from the kept entries.
            setFailures(failedFiles.filter { predicate(it) || it.result.failure.isFatal })
        }

        fun filterNonFatalFailures() =
            filterFailures { it.isRetryable || it.isDestinationTimeout }

        /**
         * Populate event, failure, and failedFiles based on the failures in [entries]
         * Prefer fatal failures
         * Otherwise prefer the retryable failure with the lowest category ordinal
         */
        fun setFailures(entries: List<FailedFile>) =
            apply {
                var event = BatchTransferEvent.SUCCESS
                var failure: CoreTransferException? = null
                // A fatal entry marked isFinal is never chosen here. If every failure is fatal and
                // final, and none is retryable, the event stays SUCCESS while failedFiles still
                // lists them.
                val fatalFailure = entries.firstOrNull { it.result.failure.isFatal && !it.isFinal }
                if (fatalFailure != null) {
                    event = BatchTransferEvent.INTERRUPTED
                    failure = fatalFailure.result
                } else {
                    // distinctBy keeps the first entry for each failure value. The stable sort
                    // then picks the lowest cause ordinal, for example 1 over 3, with ties
                    // resolved by list order.
                    val nonFatal = entries
                        .filter { it.isRetryable }
                        .distinctBy { it.result.failure }
                        .sortedWith(FailureOrdinalComparator())
                        .firstOrNull()

                    if (nonFatal != null) {
                        event = BatchTransferEvent.FAILURE
                        failure = nonFatal.result
                    }
                }

                this.event = event
                this.failure = failure
                this.failedFiles = entries
            }

        private class FailureOrdinalComparator : Comparator<FailedFile> {
            override fun compare(o1: FailedFile, o2: FailedFile) =
                compareValues(o1.result.failure.cause.ordinal, o2.result.failure.cause.ordinal)
        }

        companion object {
            /**
             * Takes transferType before device, the reverse of the constructor order.
             */
            fun create(
                transferType: TransferType,
                device: DeviceInfo,
                total: Int,
                connected: Boolean
            ) =
                Builder(device, transferType, total = total, connected = connected)
        }
    }
}
