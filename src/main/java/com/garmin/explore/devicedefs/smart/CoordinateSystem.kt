package com.garmin.explore.devicedefs.smart

/**
 * The datum in which a device gives its positions.
 */
enum class CoordinateSystem {
    WGS84,
    GCJ02
}
