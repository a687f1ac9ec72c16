/*
 * Converts map annotations, their types and symbol sizes into the native engine's forms. A native
 * key pairs a numeric type code with the annotation id, and each annotation position is converted
 * into the given coordinate system before it is handed over.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.GlMapAnnotationSize
import com.garmin.nativemapengine.MapAnnotation as NativeMapAnnotation
import com.garmin.nativemapengine.MapAnnotationKey
import geomath.GeoCoordinateSystem
import geomath.Singletons
import kotlin.math.roundToInt

/**
 * Conversions between map annotations and their native counterparts.
 */

internal fun MapAnnotation.toNativeKey() = MapAnnotationKey(annotationType.toNativeType(), annotationId)

internal fun MapAnnotationType.toNativeType() = when (this) {
	// Waypoints and messages share code 0, so a waypoint and a message with the same id produce
	// equal native keys.
	MapAnnotationType.WAYPOINT, MapAnnotationType.MESSAGE -> 0
	MapAnnotationType.INREACH_TRACKING_POINT              -> 1
	MapAnnotationType.USER_LOCATION                       -> 2
	MapAnnotationType.PICK                                -> 3
	MapAnnotationType.SEARCH_RESULT                       -> 4
	MapAnnotationType.ASSET                               -> 5
	MapAnnotationType.REALTIME_ASSET                      -> 6
	MapAnnotationType.REALTIME_ASSET_HEAD                 -> 7
	MapAnnotationType.ASSET_HEAD                          -> 8
}

internal fun MapAnnotation.toNativeAnnotation(
	geoCoordinateSystem: GeoCoordinateSystem
): NativeMapAnnotation {
	// Rotation is held in radians but passed on in degrees, e.g. π/2 becomes 90f.
	return NativeMapAnnotation(
		point.toGeoPoint(geoCoordinateSystem),
		Math.toDegrees(rotation.radians).toFloat(),
		isAxisAligned,
		depth,
		symbolName
	)
}

internal fun GlMapAnnotationSize.toNativeSize(): Singletons.Size {
	// roundToInt rounds halves up, e.g. 12.5 becomes 13, and throws on NaN.
	val roundedWidth = width.roundToInt()
	val roundedHeight = height.roundToInt()
	return Singletons.Size(roundedWidth, roundedHeight)
}
