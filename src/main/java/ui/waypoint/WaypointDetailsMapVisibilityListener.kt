/*
 * Shows either the map view or a restricted-view placeholder for each model the relay emits while
 * the lifecycle is resumed. The choice depends on CoordinateSystemCheck.needsConversion for the
 * waypoint's and the map's coordinate systems. Subscription starts on ON_RESUME and is cleared on
 * ON_PAUSE.
 */
package ui.waypoint

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import geomath.CoordinateSystemCheck
import logging.Logger
import ui.setVisibleOrElse

class WaypointDetailsMapVisibilityListener(
        private val viewModel: WaypointDetailsViewModel,
        private val mapView: View,
        private val mapRestrictedView: View
) : LifecycleObserver {

    private val subscriptions = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {

        // Emissions are observed on the main thread because the handler changes view visibility.
        // The lambda's viewModel parameter is the emitted item, not the field of the same name.
        subscriptions.add(
                viewModel.relay
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { viewModel ->
                                    val isValid = CoordinateSystemCheck.needsConversion(
                                            viewModel.waypointPoint.coordinateSystem,
                                            viewModel.mapCoordinateSystem)
                                    // The map is shown when needsConversion returns true, and the
                                    // restricted view always gets the opposite flag.
                                    mapView.setVisibleOrElse(visible = isValid)
                                    mapRestrictedView.setVisibleOrElse(visible = !isValid)
                                },
                                { throwable ->
                                    Logger.error(throwable)
                                }
                        )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // Clearing disposes the current subscription while keeping the container reusable for the
        // next resume.
        subscriptions.clear()
    }
}
