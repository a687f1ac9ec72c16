/*
 * Optional battery, signal-bar and asset-state readings for a tracked device, each null by
 * default.
 */
package app.tracking

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

data class TrackedDeviceStats(
    val battery: Int? = null,
    val gpsBars: Int? = null,
    val lteBars: Int? = null,
    val commBars: Int? = null,
    val assetStatus: ExploreLibrarySyncService.AssetState? = null,
)
