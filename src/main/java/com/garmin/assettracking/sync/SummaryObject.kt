/*
 * Holds one parsed summary row: asset type, state, color, name, timestamp and device ESN, tied to
 * a tracking index.
 */
package com.garmin.assettracking.sync

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetType
import app.device.UnitId
import java.util.Date
import app.tracking.HandheldTrackedDevice

internal data class SummaryObject(
    val assetType: AssetType,
    val trackingIndex: UByte,
    val assetState: AssetState,
    val color: UInt,
    val assetName: String,
    val timestamp: Date,
    val deviceEsn: UnitId,
) {
    /**
     * Only the tracking index and ESN carry over, and widening the UByte index gives an assetId
     * from 0 to 255.
     */
    fun toHandheldTrackedDevice(handheldUnitId: UnitId) =
        HandheldTrackedDevice(
            handheldUnitId = handheldUnitId,
            assetId = trackingIndex.toInt(),
            trackedDeviceUnitId = deviceEsn
        )
}
