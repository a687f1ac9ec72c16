/*
 * Converts a GeoPoint2d into a LatLng by copying its latitude and longitude degrees.
 */
package navigation

import app.model.LatLng
import geomath.GeoPoint2d

fun GeoPoint2d.toLatLng() = LatLng(latDegrees, lngDegrees)
