package com.garmin.device.filetransfer.core.analytics.omt

import android.os.Parcelable
import com.garmin.android.lib.garminmobileanalytics.SyncType
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The analytics payload keys come from the SerializedName annotations, not the property names.
 */
@Parcelize
data class BatchTransferInfo(
    @SerializedName("TransferType")
    val transferType: String,
    @SerializedName("SyncType")
    val syncType: String, // SyncType derived from the TransferType
    @SerializedName("TotalFileCount")
    val totalFileCount: Int,
    @SerializedName("FailedFileCount")
    val failedFileCount: Int,
    @SerializedName("IsDeviceConnected")
    val isDeviceConnected: Boolean
) : Parcelable {

    // Builds the info from a batch's details, translating its TransferType to a SyncType
    constructor(batchTransferEventDetails: BatchTransferEventDetails) : this(
        transferType = batchTransferEventDetails.transferType.name,
        syncType = syncTypeFor(batchTransferEventDetails.transferType),
        totalFileCount = batchTransferEventDetails.total,
        failedFileCount = batchTransferEventDetails.failures,
        isDeviceConnected = batchTransferEventDetails.connected
    )

    companion object {
        private fun syncTypeFor(type: TransferType) = when {
            // This is checked first, so a priority below 20 is always SILENT, even when user
            // visibility is recommended.
            type.priority < 20 -> SyncType.SILENT.syncType
            // This needs both the flag and priority 30 or more. Priorities 20 to 29, or any
            // without the flag, fall to AUTOMATIC.
            type.recommendUserVisibility && type.priority >= 30 -> SyncType.USER_VISIBLE.syncType
            else -> SyncType.AUTOMATIC.syncType
        }
    }
}
