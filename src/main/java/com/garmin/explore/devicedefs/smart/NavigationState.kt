package com.garmin.explore.devicedefs.smart

/**
 * The navigation state a device shares: its session state and readings, each null when the device
 * did not send it.
 */
data class NavigationState(
    val state: StateType?,
    val nextNavIndex: Int?,
    val distanceToDest: Int?,
    val timeToDest: Int?,
    val bearing: Int?,
    val movingAvg: Float?,
    val speed: Float?,
    val movingTime: Int?,
    val offCourse: Boolean?,
    val offCourseDistance: Float?,
    val heading: Float?,
) {
    enum class StateType {
        StartNav,
        StopNav,
        Calculating,
        Failed,
        DeviceBusy,
        GpsOff,
        GpsNoFix,
        CalcTruncated,
        CalcOverflow,
        CalcCancelled,
        InvStart,
        InvEnd,
    }
}
