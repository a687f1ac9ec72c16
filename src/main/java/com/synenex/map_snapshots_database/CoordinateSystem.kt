package com.synenex.map_snapshots_database

/**
 * Coordinate system of a snapshot's bounds; stored by [id].
 */
enum class CoordinateSystem(val id: Int) {
    WGS84(0),
    GCJ02(1)
}
