/*
 * Pairs an annotation type with its id; data class equality makes equal pairs equal keys.
 */
package com.garmin.mapengine

data class MapAnnotationKey(val type: MapAnnotationType, val annotationId: Long)
