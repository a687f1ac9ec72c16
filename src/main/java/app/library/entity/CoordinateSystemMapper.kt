/*
 * Converts between stored ids and DbCoordinateSystem values; GCJ02's id gives GCJ02, while null or
 * any other id gives WGS84.
 */
package app.library.entity

import com.garmin.explore.library.datastore.DbCoordinateSystem

internal object CoordinateSystemMapper {
    @JvmStatic
    fun fromId(id: Int?) = when (id) {
        DbCoordinateSystem.GCJ02.id -> DbCoordinateSystem.GCJ02
        else -> DbCoordinateSystem.WGS84
    }

    @JvmStatic
    fun toId(coordinateSystem: DbCoordinateSystem): Int? = coordinateSystem.id
}
