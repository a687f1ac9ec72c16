/*
 * Maps a location update to its point, using GeoMath's invalid marker instead of null when absent.
 */
package ui.map

import geomath.GeoMath
import geomath.GeoPoint2d
import location.LocationInfo

private object ValidLocationMapper : (LocationInfo) -> GeoPoint2d {
    @JvmStatic
    private fun getValidLocation(it: LocationInfo): GeoPoint2d {
        return it.point ?: GeoMath.invalidPoint
    }

    override fun invoke(p1: LocationInfo): GeoPoint2d =
        getValidLocation(p1)
}
