/*
 * Wraps a native annotation overlay behind MapOverlay.AnnotationOverlay. It builds native
 * annotations and keys through this package's mapping functions. Keys are formed from the native
 * type code and the annotation id, so both must match for a call to address an annotation stored
 * earlier.
 */
package com.garmin.mapengine

import com.garmin.nativemapengine.MapAnnotationKey
import com.garmin.nativemapengine.MapAnnotationOverlay
import geomath.GeoCoordinateSystem
import geomath.Singletons

class MapAnnotationOverlayAdapter(
	val nativeOverlay : MapAnnotationOverlay
) : MapOverlay.AnnotationOverlay {
	override fun clear() {
		nativeOverlay.RemoveAll()
	}

	override fun setVisible(visible : Boolean) {
		nativeOverlay.setHidden(visible)
	}

	override fun findGeoLine(symbolName : String) : Singletons.Size? {
		val defaultSize = nativeOverlay.getSymbolSize(symbolName)
		// The native size is rounded to whole numbers by toNativeSize.
		return defaultSize.toNativeSize()
	}

	override fun updateAnnotation(annotationType : MapAnnotationType, annotationId : Long) {
		// Built from the same type code and id as toNativeKey, so it matches keys made from full
		// annotations.
		var nativeAnnotationKey = MapAnnotationKey(
			annotationType.toNativeType(),
			annotationId
		)
		nativeOverlay.removeAnnotation(nativeAnnotationKey)
	}

	override fun addAnnotation(annotation : MapAnnotation, mapCoordinateSystem : GeoCoordinateSystem)   {
		if (annotation.annotationType != MapAnnotationType.USER_LOCATION) {
			// id and position are read here without further use
			annotation.annotationId
			annotation.point
		}
		nativeOverlay.updateAnnotation(
			annotation.toNativeAnnotation(mapCoordinateSystem),
			annotation.toNativeKey()
		)
	}

	override fun removeAnnotation(
		annotation : MapAnnotation,
		mapCoordinateSystem : GeoCoordinateSystem
	) {
		nativeOverlay.addAnnotation(annotation.toNativeAnnotation(mapCoordinateSystem), annotation.toNativeKey())
	}
}
