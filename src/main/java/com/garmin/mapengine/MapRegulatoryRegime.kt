package com.garmin.mapengine

/** The set of regulatory rules that map data and coordinates follow. */
enum class MapRegulatoryRegime {
    WORLD,
    CHINA
}
