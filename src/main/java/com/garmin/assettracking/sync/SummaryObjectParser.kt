/*
 * Turns column-oriented summary rows into SummaryObject values, one per tracking index, read by
 * position across the parallel columns.
 */
package com.garmin.assettracking.sync

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine
import app.device.UnitId

/**
 * A row with no asset type or timestamp at its index is skipped, and other missing columns get
 * defaults. With 3 tracking indexes and 2 timestamps, the third row is dropped.
 */
internal fun SyncLine.SyncLineBody.SummaryRows.parseSummaryObjects() = trackingIndexes!!.withIndex().mapNotNull { (i, trackingIndex) ->
    SummaryObject(
        assetType = assetTypes.getOrNull(i) ?: return@mapNotNull null,
        trackingIndex = trackingIndex,
        assetState = assetStates.getOrNull(i) ?: AssetState.UNKNOWN,
        color = colors.getOrNull(i) ?: 0u,
        assetName = names.getOrNull(i) ?: "",
        deviceEsn = deviceEsns.getOrNull(i) ?: UnitId(0u),
        timestamp = timestamps.getOrNull(i) ?: return@mapNotNull null
    )
}
