package com.garmin.explore.library.datastore

/**
 * Datum that stored coordinates are given in: WGS 84, or GCJ-02 as maps of China use.
 */
enum class DbCoordinateSystem {
    WGS84,
    GCJ02
}
