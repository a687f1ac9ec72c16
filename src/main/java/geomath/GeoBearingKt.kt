package geomath

import units.Angle

/**
 * Computes the initial bearing between two points, in radians.
 */
fun GeoPoint2d.bearingBetween(p1: GeoPoint2d): Angle {
    // The bearing is measured by Android's Location, so only latitude and longitude take part.
    val degrees = toLocation().bearingTo(p1.toLocation()).toDouble()
    // degrees to radians
    return Angle(degrees * 0.017453292519943295)
}
