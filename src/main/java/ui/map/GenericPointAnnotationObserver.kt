package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapAnnotationController
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import wf.a_2

class GenericPointAnnotationObserver(
    private val mapAnnotationController: MapAnnotationController
) : LifecycleObserver {

    private val disposables = a_2()
    /**
     * BehaviorRelay keeps the latest point, so a subscription made on resume still gets a point
     * published earlier.
     */
    private val pointRelay = BehaviorRelay.create<GeoPoint2d>()

    /**
     * Null is dropped, so the last non-null point stays current.
     */
    fun publish(point: GeoPoint2d?) {
        point?.let(pointRelay::accept)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.e(
            pointRelay.f1 { mapAnnotationController.setGenericPointPosition(it) }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.g()
    }
}
