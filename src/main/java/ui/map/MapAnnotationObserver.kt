/*
 * Turns waypoints, lines, messages, asset states and track points into add, update and change
 * operations for the map annotation controller. On resume, start merges every source into one list
 * and resolves its coordinates. It caches the result in a relay and passes it through the
 * controller's change step, whose output goes to the controller's operation listener. Pause clears
 * these subscriptions, and create resets the cached list to empty. createWaypointsOperations and
 * addWaypoint send operations directly, outside this stream.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.assets.Symbol
import com.garmin.mapengine.AnnotationChange
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.jakewharton.rxrelay2.BehaviorRelay
import app.display.toIconName
import app.library.entity.WaypointEntity
import geomath.GeoPoint2d
import logging.Logger2
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class MapAnnotationObserver(
    private val mapAnnotationController: MapAnnotationController,
    private val waypointAnnotationDbMapTransformer: WaypointAnnotationDbMapTransformer,
    private val mapWaypoints: MapWaypoints,
    private val mapWaypointDepths: MapStateHolder,
    private val mapLinePoints: MapLinePoints,
    private val mapAssetStatePoints: MapAssetStatePoints,
    private val mapMessagePoints: MapMessagePoints,
    private val mapInReachTrackPoints: MapInReachTrackPoints,
    private val mapSettingsRepository: MapSettingsRepository,
    private val mapAnnotationIdGenerator: MapIdAllocator
    ) :  LifecycleObserver {
    private val disposables = CompositeDisposable()
    /**
     * Holds the last merged list, so a resumed stream can emit what was shown before the pause
     * ahead of any new list.
     */
    private val annotationsRelay: BehaviorRelay<List<MapAnnotation>> =
        BehaviorRelay.createDefault(emptyList())

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // Clearing the cache here means the first list after creation is preceded by an empty
        // list, not by one left from an earlier run.
        annotationsRelay.accept(emptyList())
    }

    /**
     * A single load that wraps every waypoint and line annotation in an Add operation and returns
     * how many were queued. For example, 3 waypoints and two lines of 4 annotations each give 11
     * operations, and 11 is returned, if each waypoint yields one annotation.
     */
    suspend fun createWaypointsOperations(): Int {
        val map = mapWaypointDepths.currentMap
        val loaded = mapWaypoints.loadCurrentWaypoints()
        val wpaList: MutableList<Pair<WaypointEntity, Int>> = mutableListOf()
        // A waypoint with no entry in the depth map gets depth 0.
        loaded.forEach { entity ->
            wpaList.add(entity to (map.get(entity.uuid) ?: 0))
        }

        val operations =
            (wpaList.map { (wp, depth) ->
                waypointAnnotationDbMapTransformer.toAnnotation(wp, depth) } +
                    mapLinePoints.loadLines().flatMap { line ->
                        mapLinePoints.toAnnotations(line)
                    }).run { mapAnnotationController.getMapAnnotationCoordinate(this) }
                .map { t -> AnnotationChange.Add(t) }

        mapAnnotationController.enqueueOperations(operations)
        return operations.size
    }

    fun addWaypoint(uuid: UUID,
                    symbol: Symbol,
                    position: GeoPoint2d) {
        // The id is only looked up, never created, so a UUID with no allocated id is ignored. The
        // change is sent as an Update, not an Add.
        val id = mapAnnotationIdGenerator.findId(uuid) ?: return
        val iconName = symbol.toIconName()
        val annotation = MapAnnotation(position, isAxisAligned = true, symbolName = iconName,
            annotationType = MapAnnotationType.WAYPOINT, annotationId = id)
        mapAnnotationController.operationListener.accept(AnnotationChange.Update(annotation))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Emits nothing until both the visible waypoints and the depth relay have emitted once,
        // and re-pairs depths on each change of either. Missing depths become 0.
        val waypointsOnly = Observable.combineLatest(
            mapWaypoints.visibleWaypoints,
            mapWaypointDepths.relay
        ) { waypoints: List<WaypointEntity>, depths: Map<UUID, Int> ->
            attachDepths(waypoints, depths)
        }.compose(waypointAnnotationDbMapTransformer)

        val linePointAnnotations = mapLinePoints.observeLines().map { lines ->
            lines.flatMap { line -> mapLinePoints.toAnnotations(line) }
        }

        val realtimeAssetAnnotations = mapAssetStatePoints.visibleObservable

        // Each new message list re-subscribes to the setting. While messages are hidden it emits
        // an empty list, so the message annotations drop out of the merge.
        val messageAnnotations = mapMessagePoints.annotations.switchMap {
            mapSettingsRepository.showMessagesOnMapObservable.map { showMessages ->
                if (showMessages) it else emptyList()
            }
        }

        // Needs at least one emission from each of the six sources before the first merge. After
        // that, any single change re-merges all six lists.
        val combined =
            Observable.combineLatest(
                waypointsOnly,
                linePointAnnotations,
                messageAnnotations,
                mapAnnotationController.annotationObservable,
                realtimeAssetAnnotations,
                mapInReachTrackPoints.annotations
            ) { wp: List<MapAnnotation>,
                line: List<MapAnnotation>,
                message: List<MapAnnotation>,
                action: List<MapAnnotation>,
                asset: List<MapAnnotation>,
                inreach: List<MapAnnotation> ->
                mergeAnnotationLists(wp, line, message, action, asset, inreach)
            }.subscribeOn(Schedulers.io())
                .compose(mapAnnotationController.getMapAnnotationCoordinateTransformer())
                .doOnNext { annotationsRelay.accept(it) }
                .startWith(annotationsRelay.value)
                .compose(mapAnnotationController.computeChangeInfoOperations("annotations"))

        // An error is logged and ends this subscription, so nothing more is sent until the next
        // resume builds a new chain.
        disposables.add(
            combined
                .subscribe(
                    mapAnnotationController.operationListener,
                    ::logError
                )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear, unlike dispose, leaves the container usable, so the next start can add a new
        // subscription.
        disposables.clear()
    }

    private fun attachDepths(waypoints: List<WaypointEntity>, depths: Map<UUID, Int>)
            = waypoints.map { it to (depths[it.uuid] ?: 0) }

    /**
     * Concatenates in a fixed order: waypoints first, track points last.
     */
    private fun mergeAnnotationLists(
        wp: List<MapAnnotation>,
        line: List<MapAnnotation>,
        message: List<MapAnnotation>,
        action: List<MapAnnotation>,
        asset: List<MapAnnotation>,
        inreach: List<MapAnnotation>
    ) = wp + line + message + action + asset + inreach

    private fun logError(e: Throwable) {
        Logger2.d(e)
    }
}
