package com.garmin.explore.devicedefs.smart

/**
 * What an inReach tracking point on a location tells: the tracking state when it was taken and
 * whether it starts, continues or ends a track. Either may be absent.
 */
data class TrackingPointInfo(
    val state: TrackingState?,
    val type: PointType?,
) {
    enum class PointType { START, NORMAL, STOP }
}
