/*
 * Latitude and longitude in radians, plus altitude and coordinate system.
 */
package geomath

data class GeoPoint3dRadians(
    val latitude: Double, val longitude: Double, val altitude: Double,
    val coordinateSystem: GeoCoordinateSystem)
