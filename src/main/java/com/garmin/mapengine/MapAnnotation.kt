/*
 * Describes one map symbol placed at a point, with rotation, axis alignment, depth and type; only
 * symbolName and annotationType need supplying.
 */
package com.garmin.mapengine

import geomath.GeoMath
import geomath.GeoPoint2d
import units.Angle

data class MapAnnotation(
    val point: GeoPoint2d = GeoMath.defaultPoint(),
    // 0 degrees, converted to radians
    val rotation: Angle = Angle(0 * 0.017453292519943295),
    val isAxisAligned: Boolean = false,
    val depth: Int = 0,
    val symbolName: String,
    val annotationType: MapAnnotationType,
    val annotationId: Long = 0
) {
    companion object
}
