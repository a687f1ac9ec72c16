package geomath

import java.math.BigDecimal
import java.math.RoundingMode
import rf.Distance

// Point with NaN coordinates, never valid
val INVALID_POINT = GeoPoint2d(Double.NaN, Double.NaN, GeoCoordinateSystem.WGS84)

/**
 * Uses an Earth circumference of 40040 km, so 1 km is about 0.009 degrees.
 */
fun distanceToLatDegrees(distance: Double): Double {
    return Distance.toMeters(distance) * 0.001 / 40040.0 * 360
}

/**
 * Divides by cos(latitude): at 60 degrees, 1 km spans twice as many degrees. Near the poles the
 * result grows without bound.
 */
fun distanceToLngDegrees(latitude: Double, distance: Double): Double {
    return distanceToLatDegrees(distance) / Math.cos(Math.toRadians(latitude))
}

/**
 * Goes through toString so BigDecimal sees the short decimal form, not the binary expansion. FLOOR
 * rounds toward negative infinity: -1.234567 becomes -1.23457 at scale 5.
 */
fun roundDown(value: Double, scale: Int): Double {
    return BigDecimal(value.toString()).setScale(scale, RoundingMode.FLOOR).toDouble()
}

fun GeoPoint2d.rounded(): GeoPoint2d {
    // The guard keeps NaN out of roundDown, where "NaN" would not parse.
    return if (isValid()) {  // invalid points are returned unchanged
        GeoPoint2d(roundDown(latDegrees, 5), roundDown(lngDegrees, 5), coordinateSystem)
    } else {
        this
    }
}

/**
 * Both bounds are inclusive. Infinite values fail the range test.
 */
fun isValidLatitude(latitude: Double) =
    !latitude.isNaN() && (latitude >= -90.0 && latitude <= 90.0)

fun isValidLongitude(longitude: Double) =
    !longitude.isNaN() && (longitude >= -180.0 && longitude <= 180.0)

/**
 * Returns true if both lat and lng are valid
 */
fun GeoPoint2d.isValid(): Boolean =
    (isValidLatitude(latDegrees) && isValidLongitude(lngDegrees))



fun GeoPoint2d.boundingRect(distance: Double): GeoRect2 {
    // The rect fully contains the circle ranging from distance from the center
    return clampToWorld(GeoRect2(
        GeoPoint2d(latDegrees + distance, lngDegrees - distance, coordinateSystem),
        GeoPoint2d(latDegrees - distance, lngDegrees + distance, coordinateSystem)))
}
/**
 * Distance is in km (Earth radius 6371) and bearing in radians. The longitude is not wrapped into
 * -180..180.
 */
fun GeoPoint2d.destination(bearing: Double, distance: Double): GeoPoint2d {
    val latRad = Math.toRadians(latDegrees)
    val lngRad = Math.toRadians(lngDegrees)
    val kAngularDistance = distance / 6371
    val lat2 = Math.asin(Math.sin(latRad) * Math.cos(kAngularDistance) +
            Math.cos(latRad) * Math.sin(kAngularDistance) * Math.cos(bearing))
    val lng2 = lngRad + Math.atan2(Math.sin(bearing) * Math.sin(kAngularDistance) * Math.cos(latRad),
            Math.cos(kAngularDistance) - Math.sin(latRad) * Math.sin(lat2))
    return GeoPoint2d(Math.toDegrees(lat2), Math.toDegrees(lng2), coordinateSystem)
}

fun GeoPoint2d.toGcj02(): GeoPoint2d {
    val toSys = GeoCoordinateSystem.GCJ02
    // A point already in GCJ02 is returned as is.
    return if (coordinateSystem == toSys) this else
        CoordinateOffset.transformOffset(latDegrees, lngDegrees)
            .run { GeoPoint2d(first, second, toSys) }
}

/**
 * Returns null when no conversion is needed. Targets other than GCJ02 return this point unchanged.
 */
fun GeoPoint2d.convertPoint(to: GeoCoordinateSystem): GeoPoint2d? {
    return when {
        CoordinateSystemCheck.needsConversion(coordinateSystem, to) ->
            when {
                to == GeoCoordinateSystem.GCJ02 -> toGcj02()
                else -> this
            }
        else -> null
    }
}
