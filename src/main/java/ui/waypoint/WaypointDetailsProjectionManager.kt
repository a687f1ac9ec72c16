/*
 * While its lifecycle owner is resumed, follows the view model's relay, turns each emitted model's
 * waypoint position into a tile, and passes that tile to the map controller as its projection.
 * start and stop are bound to ON_RESUME and ON_PAUSE, so the subscription exists only between
 * those events.
 */
package ui.waypoint

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.garmin.mapengine.MapProjectionController

import geomath.GeoPointConverter
import geomath.TileSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class WaypointDetailsProjectionManager(
    private val viewModel: WaypointDetailsViewModel,
    private val mapViewModel: MapProjectionController,
    private val mapProjectionFactory: TileSource
) : LifecycleObserver {
    /**
     * Holds the single relay subscription so that stop can drop it.
     */
    private val disposable = CompositeDisposable()

    // Moves the map to the waypoint every time the details change
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Each resume adds a fresh subscription, and the pause before it has already cleared the
        // previous one.
        disposable
            .add(
                viewModel
                    .relay
                    .subscribeOn(Schedulers.computation())
                    .map { mapProjectionFactory.getTile(GeoPointConverter.toGeoPoint2d(it.waypointPoint), 12) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { mapViewModel.setProjection(it) },
                        { Timber.e(it) }
                    )
            )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear rather than dispose keeps the container usable, so the next ON_RESUME can add a
        // new subscription.
        disposable.clear()
    }
}
