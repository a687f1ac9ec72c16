/*
 * Tracked unit fields combined with its handheld link; handheldUnitId and assetId are nullable, so
 * the model can describe a unit with no link.
 */
package com.garmin.assettracking.database

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

data class TrackedDeviceWithHandheldInfoDbModel(
    val rowId: Long,
    val unitId: UnitId,
    val childDeviceId: UnitId?,
    var batteryPct: Int?,
    var lteBars: Int?,
    var gpsBars: Int?,
    var commBars: Int?,
    var name: String,
    val lineColorId: Int,
    var assetStatus: ExploreLibrarySyncService.AssetState?,
    val handheldUnitId: UnitId?,
    val assetId: Int?
)
