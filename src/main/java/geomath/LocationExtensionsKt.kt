package geomath

import android.location.Location
import units.Angle

/**
 * Adapts Android's [Location] to [GeoPoint2d]. Only latitude and longitude are copied.
 */
fun Location.toLatLng(): GeoPoint2d {
    // The point is always tagged WGS84; altitude, time and accuracy are not carried over.
    return GeoPoint2d(latitude, longitude, GeoCoordinateSystem.WGS84)
}

/**
 * Converts to Android's [Location], copying latitude and longitude.
 */
fun GeoPoint2d.toLocation(): Location {
    // The provider name is left empty because only the coordinates are set.
    return Location("").apply {
        latitude = latDegrees
        longitude = lngDegrees
    }
}

/**
 * Returns the bearing in radians, or null when there is none or it is not positive.
 */
fun Location.bearing(): Angle? {
    val degrees = bearing
    // A bearing of exactly 0, due north, counts as absent, and NaN also fails this check.
    if (!hasBearing() || !(degrees > 0.0)) {
        return null
    }
    // degrees to radians
    return Angle(degrees.toDouble() * 0.017453292519943295)
}

/** The point to show while no location is known: the invalid point. */
fun defaultGeoPoint(): GeoPoint2d = GeoMath.invalidPoint

/** The declination model at the location's place, height and time. */
fun declinationProviderOf(location: Location): AndroidDeclinationProvider =
    AndroidDeclinationProvider(
        location.latitude.toFloat(),
        location.longitude.toFloat(),
        location.altitude.toFloat(),
        location.time,
    )
