/*
 * Converts a list of annotations into an observable that emits one AnnotationChange.Update per
 * annotation in list order and then completes. An empty list completes without emitting.
 */
package ui.map

import com.garmin.mapengine.AnnotationChange
import com.garmin.mapengine.MapAnnotation
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Wraps each MapAnnotation into an Update for a [AnnotationChange].
 */
private object ElevationProfileStartWrapper : Function1<List<MapAnnotation>, ObservableSource<AnnotationChange>> {

    override fun invoke(annotations: List<MapAnnotation>): ObservableSource<AnnotationChange> {
        return Observable.fromIterable(annotations.map { AnnotationChange.Update(it) })
    }
}
