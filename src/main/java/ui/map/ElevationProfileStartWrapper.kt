package ui.map

import com.garmin.mapengine.AnnotationChange
import com.garmin.mapengine.MapAnnotation2
import sf.t_2
import sf.w_2

/**
 * Wraps each MapAnnotation2 into an Update for a [AnnotationChange].
 */
private object ElevationProfileStartWrapper : Function1<List<MapAnnotation2>, w_2<AnnotationChange>> {

    /**
     * Every annotation becomes an Update. An empty list gives no changes.
     */
    override fun invoke(annotations: List<MapAnnotation2>): w_2<AnnotationChange> {
        return t_2.p0(annotations.map { AnnotationChange.Update(it) })
    }
}
