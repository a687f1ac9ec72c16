package com.garmin.explore.devicedefs.smart

/**
 * Tracking mode of a satellite device.
 */
enum class TrackingState {
    Off,
    Normal,
    Emergency
}
