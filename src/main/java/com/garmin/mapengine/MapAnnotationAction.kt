package com.garmin.mapengine

/**
 * Describes the potential actions that an annotation engine can act upon in order to change their displayed annotations.
 */
sealed class MapAnnotationAction: MapCallbacks {

    /**
     * An action that will instruct an annotation engine to remove the annotations with the provided [annotationKeys].
     *
     * @property annotationKeys The keys of the annotations to be removed.
     */
    data class RemoveAnnotations(val annotationKeys: List<MapAnnotationKey>): MapAnnotationAction()

    /**
     * An action that will instruct an annotation engine to clear all of its annotations.
     */
    object ClearAnnotations: MapAnnotationAction()

    /**
     * An action that will instruct an annotation engine to update all of its annotations with the latest annotations provided here.
     *
     * @property annotations The full list of latest annotations to be acted upon.
     */
    data class UpdateAnnotations(val annotations: List<MapAnnotation>): MapAnnotationAction()
}
