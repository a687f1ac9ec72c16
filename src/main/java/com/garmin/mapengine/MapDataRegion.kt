package com.garmin.mapengine

/** The region that the loaded map data covers, as the native engine reports it on loading maps. */
enum class MapDataRegion {
    NONE,
    WORLDWIDE,
    CHINA,
    MIXED
}
