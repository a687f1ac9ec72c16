/*
 * Wraps a GeoPoint2d with an altitude. The secondary constructor builds the inner point from raw
 * values, and latitude and longitude read through to it.
 */
package geomath

data class GeoPoint3dDegrees(val point2d: GeoPoint2d, val altitude: Double) {
    constructor(latitude: Double, longitude: Double, altitude: Double,
                coordinateSystem: GeoCoordinateSystem) :
            this(point2d = GeoPoint2d(latitude, longitude, coordinateSystem),
                altitude = altitude)

    val latitude get() = point2d.latDegrees
    val longitude get() = point2d.lngDegrees
}
