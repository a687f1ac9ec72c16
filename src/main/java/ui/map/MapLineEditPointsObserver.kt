package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.util.UUID
import ui.details.point.LinePosition
import ui.details.point.getSymbol

/**
 * During line-specific editing, updates point annotations for each line node,
 * plus a selection annotation on the selected node.
 */
internal class MapLineEditPointsObserver(private val mapAnnotationIdGenerator: MapIdAllocator,
                                         private val mapAnnotationController: MapAnnotationController) : LifecycleObserver {

    /**
     * mapIndexed yields indices from 0, so -1 never matches a node's id.
     */
    companion object {
        /**
         * The selection annotation needs its own id, so it uses an index that no line node has.
         */
        private const val SELECTED_LINE_NODE_ANNOTATION_INDEX = -1
    }

    /**
     * A fresh UUID per observer keys every annotation id, so one edit session never reuses
     * another's ids, while index n gets the same id on each emission and its annotation stays tied
     * to that node.
     */
    private val lineEditUuid: UUID = UUID.randomUUID()

    private val disposables = CompositeDisposable()

    /**
     * The selected node index and all the points in the line in its current state while in edit mode.
     * The order of the points matters.
     */
    val pointsRelay: BehaviorRelay<Pair<Int?, List<GeoPoint2d>>> = BehaviorRelay.create()

    /**
     * The annotations that will be used the first time this is displayed without any annotations already on the map.
     */
    private val defaultPointsRelay: BehaviorRelay<List<MapAnnotation>> = BehaviorRelay.createDefault(emptyList())

    /**
     * Resets the starting annotations to empty each time the owner is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // Create a blank start state as if there were no annotations on the map already.
        defaultPointsRelay.accept(emptyList())
    }

    /**
     * Pairs with stop() on ON_PAUSE, so updates run only while resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Each point gives one node annotation, plus a selection annotation at the same
        // coordinates when its index equals selectedIndex. With 3 points and selection 1, four
        // annotations are emitted. A null or out-of-range selection adds none. Existing ids are
        // looked up before new ones are allocated.
        disposables.add(pointsRelay
                .map<List<MapAnnotation>> { (selectedIndex: Int?, points: List<GeoPoint2d>) ->
                    points.mapIndexed { index: Int, mapCoordinates: GeoPoint2d ->
                        listOfNotNull(MapAnnotation(mapCoordinates,
                                isAxisAligned = true,
                                depth = 2,
                                symbolName = getSymbol(LinePosition.fromIndex(index, points.size)).symbolName,
                                annotationType = MapAnnotationType.WAYPOINT,
                                annotationId = mapAnnotationIdGenerator.findId(lineEditUuid, index)
                                        ?: mapAnnotationIdGenerator.getOrCreateId(lineEditUuid, index)),
                                if (selectedIndex != null && index == selectedIndex) {
                                    // Only one index can match, so the single id for index -1 is
                                    // never shared within an emission. Unlike the node annotation,
                                    // no depth is set.
                                    MapAnnotation(mapCoordinates,
                                            isAxisAligned = true,
                                            symbolName = MapAnnotationAtlasSymbol.LINE_NODE_SELECTED.symbolName,
                                            annotationType = MapAnnotationType.WAYPOINT,
                                            annotationId = mapAnnotationIdGenerator.findId(lineEditUuid, SELECTED_LINE_NODE_ANNOTATION_INDEX)
                                                    ?: mapAnnotationIdGenerator.getOrCreateId(lineEditUuid, SELECTED_LINE_NODE_ANNOTATION_INDEX))
                                } else null)
                    }.flatten()
                }.subscribeOn(Schedulers.io()).compose(mapAnnotationController.getMapAnnotationCoordinateTransformer())
                // Annotation ids are unique to the line being edited, keeping each
                // map annotation associated with a node of the line as it changes.
                .doOnNext(defaultPointsRelay).startWith(defaultPointsRelay.value)
                .compose(mapAnnotationController.computeChangeInfoOperations("line edit"))
                .subscribe(mapAnnotationController.operationListener, { e: Throwable -> logError(e) }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }

    private fun logError(e: Throwable) = Logger2.d(e)

}
