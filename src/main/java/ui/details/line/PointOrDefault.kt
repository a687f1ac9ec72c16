/*
 * Maps a location to its point, or to GeoMath.INVALID_POINT when the point is null, so the result
 * is never null.
 */
package ui.details.line

import geomath.GeoMath
import geomath.GeoPoint2d
import location.LocationInfo

internal object PointOrDefault : (LocationInfo) -> GeoPoint2d {
    fun getGeometryOrDefault(it: LocationInfo): GeoPoint2d {
        return it.point ?: GeoMath.INVALID_POINT
    }

    override fun invoke(it: LocationInfo): GeoPoint2d {
        return getGeometryOrDefault(it)
    }
}
