/*
 * Carries one tracking point's index, asset state, and nullable battery, GPS and comm state codes.
 */
package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt

data class TrackingEventPointInfo(
    val trackingIndex: UnsignedInt?,
    val assetState: ExploreLibrarySyncService.AssetState,
    val batteryState: Int?,
    val gpsState: Int?,
    val commState: Int?,
)
