package com.garmin.explore.devicedefs.smart

/** The device's answer to reading or changing an inReach tracking setting. */
enum class InReachTrackingSettingError {
    OK,
    ERROR_GENERIC,
    ERROR_UNKNOWN_SETTING,
    ERROR_UNAVAILABLE_SETTING,
    ERROR_ILLEGAL_VALUE,
}
