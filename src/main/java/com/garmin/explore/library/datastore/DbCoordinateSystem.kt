package com.garmin.explore.library.datastore

/**
 * Datum that stored coordinates are given in: WGS 84, or GCJ-02 as maps of China use. [id] is the
 * stored column value, the same code as the sync wire code (WGS84 0, GCJ02 1).
 */
enum class DbCoordinateSystem(val id: Int) {
    WGS84(0),
    GCJ02(1)
}
