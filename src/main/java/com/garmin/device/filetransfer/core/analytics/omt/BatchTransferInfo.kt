package com.garmin.device.filetransfer.core.analytics.omt

import android.os.Parcelable
import com.garmin.android.lib.garminmobileanalytics.SyncType
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import gd.c_2
import kotlinx.parcelize.Parcelize

/**
 * The analytics payload keys come from the c_2 annotations, not the property names.
 */
@Parcelize
data class BatchTransferInfo(
    @c_2("TransferType")
    val transferType: String,
    @c_2("SyncType")
    val syncType: String, // SyncType derived from the TransferType
    @c_2("TotalFileCount")
    val totalFileCount: Int,
    @c_2("FailedFileCount")
    val failedFileCount: Int,
    @c_2("IsDeviceConnected")
    val isDeviceConnected: Boolean
) : Parcelable {

    // Builds the info from a batch's details, translating its TransferType to a SyncType
    constructor(batchTransferEventDetails: BatchTransferEventDetails) : this(
        transferType = batchTransferEventDetails.transferType.name,
        syncType = syncTypeFor(batchTransferEventDetails.transferType),
        totalFileCount = batchTransferEventDetails.total,
        failedFileCount = batchTransferEventDetails.countFailures(),
        isDeviceConnected = batchTransferEventDetails.isConnected
    )

    companion object {
        private fun syncTypeFor(type: TransferType) = when {
            // This is checked first, so a priority below 20 is always SILENT, even when user
            // visibility is recommended.
            type.priority < 20 -> SyncType.SILENT.syncType
            // This needs both the flag and priority 30 or more. Priorities 20 to 29, or any
            // without the flag, fall to AUTOMATIC.
            type.isRecommendUserVisibility && type.priority >= 30 -> SyncType.USER_VISIBLE.syncType
            else -> SyncType.AUTOMATIC.syncType
        }
    }
}
