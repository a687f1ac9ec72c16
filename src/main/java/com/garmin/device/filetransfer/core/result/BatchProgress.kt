/*
 * Holds a snapshot of a device's batch transfer progress in bytes and turns it into a percentage.
 * The percentage is clamped between the previous value and a ceiling. The companion factories
 * build snapshots from a TransferQueue.ProgressInfo. createCapped lowers that ceiling so a batch
 * never reports 100%.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.queue.TransferQueue
import com.garmin.device.filetransfer.core.util.deviceKey
import com.garmin.gfdi.DeviceInfo
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

data class BatchProgress(
    val device: DeviceInfo,
    val transferType: TransferType,
    val sentBytes: Long,
    val totalBytes: Long,
    val previousPercent: Float = 0.0f,
    val hasPendingUploads: Boolean = true,
    val maxPercent: Float = 100.0f
) {
    /**
     * Computed once, on first access. If totalBytes is 0, the previous value is returned
     * unchanged.
     */
    val percent by lazy {
        when {
            totalBytes == 0L ->
                previousPercent

            sentBytes >= totalBytes ->
                maxPercent

            else -> {
                val calc = sentBytes.toFloat() / totalBytes * 100
                // If the raw ratio fell below previousPercent, the result is pinned there. For
                // example, previous 60, sent 25 and total 100 give calc 25, scaled 25/100*40 = 10,
                // max(10, 60) = 60.
                if (calc < previousPercent)
                    min(max(sentBytes.toFloat() / totalBytes * (100 - previousPercent), previousPercent), maxPercent)
                else
                    min(calc, maxPercent)
            }
        }
    }

    override fun toString() =
        "BatchProgress(${device.deviceKey}, $transferType, ${percent.roundToInt()}%, sentBytes=$sentBytes, totalBytes=$totalBytes, previousPercent${previousPercent.roundToInt()}%, hasPendingUploads=$hasPendingUploads)"

    companion object {
        /**
         * Marks the batch as having pending uploads whenever the queue reports more than zero.
         */
        internal fun create(
            device: DeviceInfo,
            transferType: TransferType,
            previousPercent: Float,
            progressInfo: TransferQueue.ProgressInfo
        ) =
            BatchProgress(
                device = device,
                transferType = transferType,
                sentBytes = progressInfo.sentSize,
                totalBytes = progressInfo.totalSize,
                hasPendingUploads = progressInfo.pendingUploads > 0,
                previousPercent = previousPercent
            )

        /**
         * Sets maxPercent to 99.9, so a fully sent batch still shows below 100%.
         */
        internal fun createCapped(
            device: DeviceInfo,
            transferType: TransferType,
            previousPercent: Float,
            progressInfo: TransferQueue.ProgressInfo
        ) =
            BatchProgress(
                device = device,
                transferType = transferType,
                sentBytes = progressInfo.sentSize,
                totalBytes = progressInfo.totalSize,
                hasPendingUploads = progressInfo.pendingUploads > 0,
                previousPercent = previousPercent,
                maxPercent = 99.9f
            )
    }
}
