package com.garmin.explore.devicedefs.smart

/**
 * Quality of the position fix that a device reports with a location or message.
 */
enum class GpsFixType {
    FORCE_NO_SOLUTION,
    NO_SOLUTION,
    DEAD_RECKONING,
    TWO_D,
    THREE_D,
    TWO_D_DIFFERENTIAL,
    THREE_D_DIFFERENTIAL
}
