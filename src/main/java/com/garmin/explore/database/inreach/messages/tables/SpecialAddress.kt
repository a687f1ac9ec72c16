package com.garmin.explore.database.inreach.messages.tables

/**
 * The service addresses a message can go to besides contacts. The order is stored: capability
 * bitmasks use each value's position.
 */
enum class SpecialAddress {
    MAPSHARE,
    FACEBOOK,
    TWITTER,
    INSTAGRAM
}
