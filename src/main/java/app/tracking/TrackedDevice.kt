package app.tracking

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

/**
 * A device whose positions are tracked on the map (a registered device, or the device a companion
 * reports for): its latest readings and the name and line colour it is drawn with. The location
 * statistics are updated in place as new readings arrive.
 */
data class TrackedDevice(
    val rowId: Long = 0L,
    val unitId: UnitId,
    val childDeviceId: UnitId? = null,
    var batteryPct: Int? = null,
    var lteBars: Int? = null,
    var gpsBars: Int? = null,
    val commBars: Int? = null,
    val name: String,
    val lineColorId: Int,
    var assetStatus: ExploreLibrarySyncService.AssetState? = null,
)
