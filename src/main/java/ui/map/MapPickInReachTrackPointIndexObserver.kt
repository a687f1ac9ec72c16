/*
 * Feeds the pick index from the track-point stream while the lifecycle owner is resumed. Each
 * emission replaces the index contents, and errors are only logged. Pausing ends the subscription.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import dk.Logger2
import io.reactivex.disposables.CompositeDisposable

internal class MapPickInReachTrackPointIndexObserver(
        private val index: MapPickInReachTrackPointIndex,
        private val mapPoints: MapInReachTrackPoints
) : LifecycleObserver {
    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(
                mapPoints.observeTrackPoints()
                        .subscribe({ index.replaceEntities(it) }, { Logger2.d(it) }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear, unlike dispose, leaves the container usable, so the next resume can add a
        // subscription again.
        disposables.clear()
    }
}
