package ui.waypoint

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.garmin.mapengine.MapProjectionController

import geomath.GeoPointConverter
import geomath.TileSource

import vf.a_2

class WaypointDetailsProjectionManager(
    private val viewModel: WaypointDetailsViewModel,
    private val mapViewModel: MapProjectionController,
    private val mapProjectionFactory: TileSource
) : LifecycleObserver {
    /**
     * One container is kept for the whole life of this observer and reused across every resume and
     * pause.
     */
    private val disposable = wf.a_2()

    // Moves the map to the waypoint every time the details change
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Runs on every resume. Each details emission maps the waypoint point to a tile and passes
        // it to setProjection, and errors go to the second handler.
        disposable
            .e(
                viewModel
                    .observeWaypointDetails()
                    .j1(gg.a_2.a())
                    .v0 { mapProjectionFactory.getTile(GeoPointConverter.toGeoPoint2d(it.waypointPoint), 12) }
                    .E0(a_2.c())
                    .g1(
                        zf.g_2 { mapViewModel.setProjection(it) },
                        zf.g_2 { dk.a_2.d(it) }
                    )
            )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // Runs on pause on the same container that start adds to on resume.
        disposable.g()
    }
}
