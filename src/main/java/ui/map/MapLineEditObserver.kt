/*
 * Drives map line rendering for course segments being edited. Callers push whole streams of
 * segment lists into editPointsRelay. On resume these are forwarded into an internal relay whose
 * switchMap follows only the latest stream. Each list becomes line-style info operations and
 * line-geometry operations, which are merged and handed to the controller's render callback. Line
 * ids are looked up in the registry by segment uuid, which ties a segment's style to its geometry.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapStyleProvider
import com.garmin.mapengine.pairWithPrevious
import com.garmin.sync.RoutingMode
import com.jakewharton.rxrelay2.PublishRelay
import dk.Logger2
import geomath.GeoCoordinateSystem
import geomath.SegmentedLine
import geomath.toGeoPoint2d
import io.reactivex.Observable
import ui.lineedit.CourseSegment
import io.reactivex.disposables.CompositeDisposable

internal class MapLineEditObserver(
    private val lineIdGenerator: AnnotationIdRegistry,
    private val mapLineFullResolutionController: MapLineController,
    private val mapLineStyleManager: MapStyleProvider
) : LifecycleObserver {

    /**
     * Each value is an entire edit stream, and once started a newly pushed stream replaces the one
     * before it.
     */
    val editPointsRelay: PublishRelay<Observable<List<CourseSegment>>> = PublishRelay.create<Observable<List<CourseSegment>>>()
    private val pointsRelay: PublishRelay<Observable<List<CourseSegment>>> = PublishRelay.create<Observable<List<CourseSegment>>>()

    private val disposables = CompositeDisposable()

    private fun logError(e: Throwable) {
        Logger2.d(e)
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        val calculatedLineStyle = mapLineStyleManager.outlineStyle
        val straightLineStyle = mapLineStyleManager.highlightStyle
        // switchMap disposes the inner operations of the previous edit stream when a new one
        // arrives, so only the latest edit stream is rendered.
        val operationsObservable = pointsRelay.switchMap { editPoints ->
            val pointsOperations = editPoints
                .startWith(emptyList<CourseSegment>())
                .pairWithPrevious()
                .map { (current, previous) ->
                    val deletedCourseSegments = (current.map { it.segmentUuid } + previous.map { it.segmentUuid })
                        .let { uuids -> current.associateBy { it.segmentUuid } - uuids }

                    // Geometry is built from the previous list of each pair, with each prior
                    // segment giving at most one indexed line.
                    previous.mapNotNull { prior ->
                        when {
                            deletedCourseSegments[prior.segmentUuid].let { it != null && it.genericPoints == prior.genericPoints } -> null
                            // A straight segment with no routed points is drawn as a two-point
                            // line from its start point to its end point.
                            prior.genericPoints == null && prior.routingMode == RoutingMode.Straight -> {
                                // The id is found by segment uuid, the same key the line info
                                // below uses, which is how this geometry meets its style.
                                val lineId = lineIdGenerator.getId(prior.segmentUuid)
                                    ?: lineIdGenerator.getOrAssignId(prior.segmentUuid)

                                IndexedSegmentedLine(
                                    segmentedLine = SegmentedLine.create(listOf(prior.startPoint.toGeoPoint2d(), prior.endPoint.toGeoPoint2d())),
                                    index = lineId
                                )

                            }
                            else -> {
                                val lineId = lineIdGenerator.getId(prior.segmentUuid)
                                    ?: lineIdGenerator.getOrAssignId(prior.segmentUuid)
                                IndexedSegmentedLine(
                                    segmentedLine = SegmentedLine.create(prior.genericPoints?.map { it.toGeoPoint2d() } ?: emptyList()),
                                    index = lineId
                                )
                            }
                        }
                    }
                }
                .map { indexedSegments -> MapLineController.Operation.LineDataOperation(indexedSegments) }

            // Style follows routing mode, so Straight gets the highlight style and any other mode
            // gets the outline style, and every line is in WGS84.
            val lineInfoOperations =
                editPoints.map { segments ->
                    segments.map { segment ->
                        MapLineInfo(
                            lineId = lineIdGenerator.getId(segment.segmentUuid) ?: lineIdGenerator.getOrAssignId(
                                segment.segmentUuid
                            ),
                            style = if (segment.routingMode == RoutingMode.Straight) straightLineStyle else calculatedLineStyle,
                            coordinateSystem = GeoCoordinateSystem.WGS84
                        )
                    }
                }.startWith(emptyList<MapLineInfo>())
                    .compose(
                        mapLineFullResolutionController.computeLineInfoOperations("line edit")
                    )

            // Style and geometry operations go into one stream in arrival order for the render
            // callback.
            Observable.merge(lineInfoOperations, pointsOperations)
        }


        // An error is logged and ends the operations stream, and a later resume builds a new one.
        disposables.add(operationsObservable.subscribe(
            mapLineFullResolutionController.getRenderCallback(),
            { logError(it) })
        )


        // Forwarding is subscribed last, so the pipeline above is already listening before any
        // edit stream reaches the internal relay.
        disposables.add(
            editPointsRelay.subscribe(pointsRelay)
        )
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // This disposes both the render subscription and the forwarding, so streams pushed while
        // paused are not seen, and the next resume reads the styles again.
        disposables.clear()
    }
}
