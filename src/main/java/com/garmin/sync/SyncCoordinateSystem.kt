package com.garmin.sync

/** The coordinate system of synced positions: WGS 84, or GCJ-02 for positions in China. */
enum class SyncCoordinateSystem {
    WGS84,
    GCJ02,
}
