/*
 * Keeps the map's active-line layers in step with live active-line state while the owning
 * lifecycle is resumed. On resume it opens four subscriptions, one per line category, each paired
 * with its own line controller. Each subscription turns every emitted state into sorted line
 * infos, segmented lines and waypoint annotations, then splits that into three operation streams
 * whose results go either to the line controller's render callback or to the shared annotation
 * controller's listener. On pause every subscription is disposed. Annotation IDs come from the
 * shared allocator, which is looked up before allocating, so a line or point keeps the same ID
 * across emissions.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.assets.Symbol
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.web.fromPackedLatLon
import com.garmin.explore.sync.library.web.toGeoCoordinateSystem
import com.garmin.mapengine.AnnotationChange
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineInfo
import app.display.toIconName
import geomath.GeoPointConverter
import geomath.SegmentedLine
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import rf.Duration
import ui.details.point.LinePointModel
import java.util.UUID

class ActiveLineObserver(
    mapActiveTrackController: MapLineController,
    mapActiveRouteController: MapLineController,
    mapCurrentRecordingController: MapLineController,
    mapActiveNavigationController: MapLineController,
    mapAnnotationController: MapAnnotationController,
    private val activeLineObservables: ActiveLineObservables,
    private val annotationIdGenerator: MapIdAllocator,
    private val lineFactory: LineAnnotationMapTransformer
) : LifecycleObserver {

    private val trackLineController = mapActiveTrackController
    private val routeLineController = mapActiveRouteController
    private val recordingLineController = mapCurrentRecordingController
    private val navigationLineController = mapActiveNavigationController
    private val annotationController = mapAnnotationController
    /**
     * Holds the four stream disposables. clear() disposes them but leaves the container usable, so
     * a later resume can add fresh subscriptions.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Wraps both kinds of operation in one type so the three branches can be merged into a single
     * stream and routed by a when.
     */
    sealed class ActiveLineOperation {
        data class Line(val operation: MapLineController.Operation) : ActiveLineOperation()
        data class Annotation(val operation: AnnotationChange) : ActiveLineOperation()
    }

    // Pin at the line's first position, or at its first named point when it has no positions.
    private fun createEndpointAnnotation(
        lineData: LibraryLineDataProto.LineData,
        lineUuid: UUID
    ): MapAnnotation? {
        val packedPoint = lineData.pointsPart.positionsList.firstOrNull()
            ?: lineData.pointsPart.namedPointPositionsList?.firstOrNull()
        // Yields null when both lists are empty, and the caller drops that null through
        // listOfNotNull.
        return packedPoint?.let {
            fromPackedLatLon(
                it,
                lineData.pointsPart.coordinateSystem.toGeoCoordinateSystem()
            ).let { geoPoint ->
                val symbolName = Symbol.BLUE_PIN.toIconName()
                val type = MapAnnotationType.WAYPOINT
                // The pin's ID is keyed by the line UUID alone. findId runs first, so a new ID is
                // only allocated the first time this line is seen.
                MapAnnotation(
                    geoPoint,
                    isAxisAligned = true,
                    depth = 2,
                    symbolName = symbolName,
                    annotationType = type,
                    annotationId = annotationIdGenerator.findId(lineUuid) ?: annotationIdGenerator.getOrCreateId(
                        lineUuid
                    )
                )
            }
        }
    }

    /**
     * Builds, subscribes and returns one pipeline for the given line types. Loading and mapping
     * run on the io scheduler, and the returned Disposable is owned by subscriptions.
     */
    private fun updateWithLatestActiveLineData(
        types: List<ActiveLine.Type>,
        controller: MapLineController
    ): Disposable =

        activeLineObservables.observeState(types).subscribeOn(Schedulers.io()).map { loadedState ->
            val activeLineInfos = loadedState.info.values.sortedBy { it.lineId }
            // Produces one segmented line per loaded entry, whatever its recorded flag.
            val segmentedLines = loadedState.lines.map { (id, data) ->
                val segmentedLine = lineFactory.toLineSegmentAnnotation(data, id)
                // The current recording is trimmed by the visibility threshold.
                if (segmentedLine.segmentedLine.getPositions().isNotEmpty() &&
                    loadedState.visibilityThreshold != -1 &&
                    types.contains(ActiveLine.Type.CurrentRecording)
                ) {
                    // The threshold is scaled by 60.0 before becoming a Duration, so a threshold
                    // of 5 yields Duration(300.0). A value of -1 turns trimming off. Because types
                    // must contain CurrentRecording, only the recording subscription ever trims.
                    val segments =
                        segmentedLine.segmentedLine.getSegmentsAfter(Duration(loadedState.visibilityThreshold * 60.0))
                    // The kept segments are rebuilt into one line from their concatenated
                    // positions.
                    segmentedLine.copy(segmentedLine = SegmentedLine.create(segments.flatten()))
                } else {
                    segmentedLine
                }
            }
            // Only lines whose type entry says isRecorded get annotations. A line with no type
            // entry fails the == true check and gets none.
            val lineAnnotations = loadedState.lines
                .filterKeys { loadedState.types[it]?.isRecorded == true }
                .mapNotNull { (id, data) ->
                    val pointLabels =
                        LinePointModel.createNamedPoints(id, data, "").map {
                            // Unwanted points are replaced by null instead of removed, so indexes
                            // still match the full named-point list and lastIndex below refers to
                            // the true last point. For example, with points [A, B, shaping C], A
                            // and B get annotations and C is skipped.
                            if (it.isShapingPoint || it.symbol == null) {
                                null
                            } else {
                                it
                            }
                        }
                    // The start pin is appended after the point annotations of the same line.
                    val endpointAnnotations = listOfNotNull(createEndpointAnnotation(data, id))
                    // The last point gets no annotation of its own.
                    pointLabels.mapIndexed { index: Int, pointLabel: LinePointModel? ->
                        if (pointLabel?.symbol != null && index != pointLabels.lastIndex) {
                            MapAnnotation(
                                GeoPointConverter.toGeoPoint2d(pointLabel.point),
                                isAxisAligned = true,
                                depth = 2,
                                symbolName = pointLabel.symbol.toIconName(),
                                annotationType = MapAnnotationType.WAYPOINT,
                                annotationId = annotationIdGenerator.findId(
                                    id,
                                    pointLabel.linePointIndex
                                )
                                    ?: annotationIdGenerator.getOrCreateId(
                                        id,
                                        pointLabel.linePointIndex
                                    )
                            )
                        } else {
                            null
                        }
                    }
                        .filterNotNull() + endpointAnnotations
                }.flatten()

            // Line infos are sorted by lineId, while segmented lines keep the map's iteration
            // order.
            ActiveLineData(activeLineInfos, segmentedLines, lineAnnotations)
        }.publish { activeLines ->
            val pointsOperations = activeLines
                .map { it.linePoints }
                .map { segmentedLines -> MapLineController.Operation.LineDataOperation(segmentedLines) }
                .map { ActiveLineOperation.Line(it) }
            // Seeds the stream with an empty list ahead of the first real state before computing
            // line info operations.
            val lineInfoOperations = activeLines
                .map { it.lineInfo }
                .startWith(emptyList<MapLineInfo>())
                .compose(controller.computeLineInfoOperations("line edit"))
                .map { ActiveLineOperation.Line(it) }
            // The coordinate transform runs before startWith, so the empty seed list bypasses the
            // transform and only real annotation lists pass through it.
            val annotationOperation = activeLines
                .map { it.lineAnnotations }
                .compose(annotationController.getMapAnnotationCoordinateTransformer())
                .startWith(emptyList<MapAnnotation>())
                .compose(annotationController.computeChangeInfoOperations("annotations"))
                .map { it: AnnotationChange -> ActiveLineOperation.Annotation(it) }
            // Inside publish, the three branches share one upstream subscription, so each state is
            // loaded and mapped once rather than three times.
            Observable.merge<ActiveLineOperation>(pointsOperations, lineInfoOperations, annotationOperation)
        }.subscribe({ change ->
            when (change) {
                is ActiveLineOperation.Line -> controller.getRenderCallback()
                    .accept(change.operation)

                is ActiveLineOperation.Annotation -> annotationController.operationListener
                    .accept(change.operation)
            }
        }, {
            // After an error the stream terminates, and this controller gets no more updates until
            // the next resume subscribes again.
            Logger2.error(it)
        })

    /**
     * Subscribes track, route, navigation and current-recording state, each to its own controller.
     * Navigation observes several types together through navigationTypes().
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        subscriptions.add(
            updateWithLatestActiveLineData(
                listOf(ActiveLine.Type.Track),
                trackLineController
            )
        )
        subscriptions.add(
            updateWithLatestActiveLineData(
                listOf(ActiveLine.Type.Route),
                routeLineController
            )
        )
        subscriptions.add(
            updateWithLatestActiveLineData(
                ActiveLine.Type.navigationTypes(),
                navigationLineController
            )
        )
        subscriptions.add(
            updateWithLatestActiveLineData(
                listOf(ActiveLine.Type.CurrentRecording),
                recordingLineController
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // Disposes all four pipelines but keeps the container usable, so start can add new
        // pipelines after this.
        subscriptions.clear()
    }

    /**
     * Snapshot of a single emitted state, split by the publish branches into line data, line info
     * and annotation operations.
     */
    private data class ActiveLineData(
        val lineInfo: List<MapLineInfo>,
        val linePoints: List<IndexedSegmentedLine>,
        val lineAnnotations: List<MapAnnotation>
    )
}
