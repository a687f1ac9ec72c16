package com.garmin.explore.devicedefs.smart

/**
 * Kind of a text message sent through a satellite device.
 */
enum class TextMessageType {
    CASUAL,
    EMERGENCY,
    CASUAL_MAPSHARE_SUFFIX,
    CASUAL_REFERENCE_POINT
}
