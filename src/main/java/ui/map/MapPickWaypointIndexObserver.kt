/*
 * Feeds MapPickWaypointIndex with the visible waypoints and the map data source's coordinate
 * system while the lifecycle is resumed. combineLatest emits nothing until both sources have
 * emitted once. After that, a change in either source rebuilds the whole index, so a new
 * coordinate system reprojects every waypoint.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapDataSource
import dk.Logger2
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * This connects the flow of visible waypoints to the interactive index
 */
class MapPickWaypointIndexObserver(private val mapPickWaypointIndex: MapPickWaypointIndex,
                                   private val mapWaypoints: MapWaypoints,
                                   private val mapEnginePreferences: MapDataSource)
    : LifecycleObserver {
    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(Observable.combineLatest(mapWaypoints.visibleWaypoints,
            mapEnginePreferences.secondaryFlow) { waypoints, coordinateSystem ->
            Pair(waypoints, coordinateSystem)
        }.subscribe({ (waypointEntities, coordinateSystem) ->
            mapPickWaypointIndex.replaceEntities(waypointEntities, coordinateSystem)
        },
                { error -> Logger2.logError(error) }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // Pausing disposes the combined subscription, and the next resume subscribes again.
        disposables.clear()
    }

}
