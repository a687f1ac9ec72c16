/*
 * Turns string map fragment arguments into typed values: a center point, a lock mode and a scale.
 * A numeric argument that is present but does not parse is logged and then treated as absent. It
 * does not throw.
 */
package ui.map

import dk.Logger
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d

// Parses a navigation argument string into the requested numeric type, or null if it is not a valid number.
private inline fun <reified T : Any> String.toTypeOrNull(): T? = when (T::class) {
    // Any type other than these six numeric classes throws IllegalStateException, so callers may
    // only request these types.
    Double::class -> toDoubleOrNull() as T?
    Float::class -> toFloatOrNull() as T?
    Byte::class -> toByteOrNull() as T?
    Short::class -> toShortOrNull() as T?
    Int::class -> toIntOrNull() as T?
    Long::class -> toLongOrNull() as T?
    else -> throw IllegalStateException()
}

fun MapFragmentArgs.toGeoCoordinate(): GeoPoint2d? {
    val latitude = centerLatitude?.let {
        // A null centerLatitude skips both parsing and logging. Only text that is present but
        // invalid gets logged.
        it.toTypeOrNull<Double>().also { result ->
            result ?: Logger.log(
                "Failed to parse \"%s\" (%s) as a %s", it, "centerLatitude", Double::class.javaObjectType.name
            )
        }
    }
    val longitude = centerLongitude?.let {
        it.toTypeOrNull<Double>().also { result ->
            result ?: Logger.log(
                "Failed to parse \"%s\" (%s) as a %s", it, "centerLongitude", Double::class.javaObjectType.name
            )
        }
    }
    // Unknown or missing coordinate system names fall back to WGS84.
    val coordinateSystem = centerCoordinateSystem?.let {
        // The match uses the exact enum name and is case-sensitive, so "wgs84" matches nothing and
        // falls back.
        GeoCoordinateSystem.values().firstOrNull { coordinateSystem ->
            coordinateSystem.name == it
        }
    } ?: GeoCoordinateSystem.WGS84

    // Both coordinates must parse. If either one is missing or invalid, no point is returned, even
    // when the other is valid.
    return if (latitude != null && longitude != null) {
        GeoPoint2d(latitude, longitude, coordinateSystem)
    } else {
        null
    }
}

fun MapFragmentArgs.parseCourseMode(): MapMode? {
    return when {
        // Case is ignored, so "Course" and "NORTH" both match. Any other text yields null.
        mode.equals("course", ignoreCase = true) -> MapMode.LockedCourseUp(null)
        mode.equals("north", ignoreCase = true) -> MapMode.Locked
        else -> null
    }
}

fun MapFragmentArgs.parseScale(): Float? {
    return scale?.let {
        it.toTypeOrNull<Float>().also { result ->
            result ?: Logger.log(
                "Failed to parse \"%s\" (%s) as a %s", it, "scale", Float::class.javaObjectType.name
            )
        }
    }
}
