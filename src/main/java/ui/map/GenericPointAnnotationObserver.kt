/*
 * Pushes published points to the controller's generic point position while the owner is resumed.
 * The BehaviorRelay keeps the latest point, so each resume immediately replays the last one, even
 * if it was published while paused.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapAnnotationController
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import io.reactivex.disposables.CompositeDisposable

class GenericPointAnnotationObserver(
    private val mapAnnotationController: MapAnnotationController
) : LifecycleObserver {

    private val disposables = CompositeDisposable()
    private val pointRelay = BehaviorRelay.create<GeoPoint2d>()

    fun publish(point: GeoPoint2d?) {
        // Null is dropped, so publishing null leaves the last point in place.
        point?.let(pointRelay::accept)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(
            pointRelay.subscribe { mapAnnotationController.setGenericPointPosition(it) }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }
}
