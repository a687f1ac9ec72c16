/*
 * Maps a coordinate system to its wire code: WGS84 0, GCJ02 1.
 */
package app.sync.mapping

import com.garmin.sync.SyncCoordinateSystem

fun SyncCoordinateSystem.toCode(): Int {
    return when(this) {
        SyncCoordinateSystem.GCJ02 -> 1
        SyncCoordinateSystem.WGS84 -> 0
    }
}
