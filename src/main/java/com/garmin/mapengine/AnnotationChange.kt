/*
 * Models one annotation edit: add or update carry a whole annotation, remove only its type and ID.
 */
package com.garmin.mapengine

sealed class AnnotationChange {
    data class Add(val annotation: MapAnnotation) : AnnotationChange()
    data class Remove(val annotationType: MapAnnotationType, val annotationId: Long) : AnnotationChange()
    data class Update(val annotation: MapAnnotation) : AnnotationChange()
}
