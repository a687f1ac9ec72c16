/*
 * An immutable latitude/longitude pair in degrees, tagged with a coordinate system that defaults
 * to WGS84. Data-class equality compares all three fields.
 */
package geomath

data class GeoPoint2d(val latitude: Double, val longitude: Double,
                      val coordinateSystem: GeoCoordinateSystem = GeoCoordinateSystem.WGS84) {

    val latDegrees: Double get() = latitude
    val lngDegrees: Double get() = longitude

    override fun toString(): String {
        return String.format("(lat=%.6f, lng=%.6f, coord=%s)", latitude, longitude, coordinateSystem)
    }
}
