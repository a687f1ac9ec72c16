/*
 * Database form of a tracked unit: its identity, optional child unit, battery and signal readings,
 * display name, line color and asset state.
 */
package com.garmin.assettracking.database

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

data class TrackedDeviceEntity(
    var rowId: Long = 0L,

    var unitId: UnitId,

    var childDeviceId: UnitId? = null,
    val batteryPct: Int? = null,
    val lteBars: Int? = null,
    val gpsBars: Int? = null,
    val commBars: Int? = null,
    var name: String,
    var lineColorId: Int,
    val assetStatus: ExploreLibrarySyncService.AssetState? = null
)
