/*
 * A tracked device row with optional child and handheld unit ids; battery, signal bars, name and
 * asset status are mutable, and the other fields are fixed.
 */
package app.tracking

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

data class TrackedDeviceWithHandheldInfoDaoModel(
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
    val assetId: Int?,
)
