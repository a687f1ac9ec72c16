package navigation

import app.model.GeoPoint2
import geomath.GeoPoint2d

/**
 * Latitude goes first and longitude second, both in degrees.
 */
fun GeoPoint2d.toLatLng() = GeoPoint2(latDegrees, lngDegrees)
