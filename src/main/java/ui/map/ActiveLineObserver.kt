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
import com.garmin.mapengine.MapAnnotationData
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineInfo
import coordinates.PackedLatLon
import app.display.SymbolIcons
import geomath.GeoPointConverter
import geomath.SegmentedLine
import logging.Logger
import timing.Duration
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
    private val subscriptions = wf.a_2()

    sealed class ActiveLineOperation {
        data class Line(val operation: MapLineController.Operation) : ActiveLineOperation()
        data class Annotation(val operation: AnnotationChange) : ActiveLineOperation()
    }

    // Pin at the line's first position, or at its first named point when it has no positions.
    private fun createEndpointAnnotation(
        lineData: LibraryLineDataProto.LineData,
        lineUuid: UUID
    ): MapAnnotationData? {
        // Positions take precedence over named points. The result is null when both lists are
        // empty or the coordinate conversion yields nothing.
        val packedPoint = lineData.pointsPart.positionsList.firstOrNull()
            ?: lineData.pointsPart.namedPointPositionsList?.firstOrNull()
        return packedPoint?.let {
            fromPackedLatLon(
                PackedLatLon(it),
                lineData.pointsPart.coordinateSystem.toGeoCoordinateSystem
            )?.let { geoPoint ->
                val symbolName = SymbolIcons.toIconName(Symbol.BLUE_PIN)
                val type = MapAnnotationType.WAYPOINT
                MapAnnotationData(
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

    private fun updateWithLatestActiveLineData(
        types: List<ActiveLine.Type>,
        controller: MapLineController
    ): wf.b_2 =

        activeLineObservables.observeState(types).j1(gg.a_2.c()).v0 { loadedState ->
            val activeLineInfos = loadedState.info.values.sortedBy { it.lineId }
            val segmentedLines = loadedState.lines.map { (id, data) ->
                val segmentedLine = lineFactory.toLineSegmentAnnotation(data, id)
                // The current recording is trimmed by the visibility threshold.
                if (segmentedLine.segmentedLine.positions.isNotEmpty() &&
                    loadedState.visibilityThreshold != -1 &&
                    types.contains(ActiveLine.Type.CurrentRecording)
                ) {
                    // visibilityThreshold is multiplied by 60 before becoming a Duration, so 5
                    // gives Duration(300.0). A value of -1 turns trimming off, and an empty line
                    // is never trimmed. The kept segments are joined into one line.
                    val segments =
                        segmentedLine.segmentedLine.getSegmentsAfter(Duration(loadedState.visibilityThreshold * 60.0))
                    segmentedLine.copy(segmentedLine = SegmentedLine.create(segments.flatten()))
                } else {
                    segmentedLine
                }
            }
            // Only lines whose type is recorded get point labels and an endpoint pin. Other lines
            // are drawn without annotations.
            val lineAnnotations = loadedState.lines
                .filterKeys { loadedState.types[it]?.isRecorded == true }
                .mapNotNull { (id, data) ->
                    val pointLabels =
                        LinePointModel.fromLineData(id, data, "").map {
                            if (it.isShapingPoint || it.symbol == null) {
                                null
                            } else {
                                it
                            }
                        }
                    // The endpoint pin is keyed by the line UUID alone, while point labels below
                    // are keyed by line and point index, so their ids stay apart.
                    val endpointAnnotations = listOfNotNull(createEndpointAnnotation(data, id))
                    // The last point gets no annotation of its own.
                    pointLabels.mapIndexed { index: Int, pointLabel: LinePointModel? ->
                        if (pointLabel?.symbol != null && index != pointLabels.lastIndex) {
                            MapAnnotationData(
                                GeoPointConverter.toGeoPoint2d(pointLabel.point),
                                isAxisAligned = true,
                                depth = 2,
                                symbolName = SymbolIcons.toIconName(
                                    pointLabel.symbol
                                ),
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

            ActiveLineData(activeLineInfos, segmentedLines, lineAnnotations)
        }.M0 { activeLines ->
            val pointsOperations = activeLines
                .v0 { it.linePoints }
                .v0 { segmentedLines -> MapLineController.Operation.LineDataOperation(segmentedLines) }
                .v0 { ActiveLineOperation.Line(it) }
            val lineInfoOperations = activeLines
                .v0 { it.lineInfo }
                .d1(emptyList())
                .v(controller.computeLineInfoOperations("line edit"))
                .v0 { ActiveLineOperation.Line(it) }
            val annotationOperation = activeLines
                .v0 { it.lineAnnotations }
                .v(annotationController.createCoordinateTransformer())
                .d1(emptyList())
                .v(annotationController.createChangeInfoTransformer("annotations"))
                .v0 { it: AnnotationChange -> ActiveLineOperation.Annotation(it) }
            sf.t_2.y0(pointsOperations, lineInfoOperations, annotationOperation)
        }.g1({ change ->
            when (change) {
                is ActiveLineOperation.Line -> controller.getRenderCallback()
                    .accept(change.operation)

                is ActiveLineOperation.Annotation -> annotationController.getOperationListener()
                    .accept(change.operation)
            }
        }, {
            Logger.error(it)
        })

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Each resume adds four subscriptions, one per controller. They must all be released in
        // stop, or a second resume would draw every line twice.
        subscriptions.e(
            updateWithLatestActiveLineData(
                listOf(ActiveLine.Type.Track),
                trackLineController
            )
        )
        subscriptions.e(
            updateWithLatestActiveLineData(
                listOf(ActiveLine.Type.Route),
                routeLineController
            )
        )
        subscriptions.e(
            updateWithLatestActiveLineData(
                ActiveLine.Type.navigationTypes(),
                navigationLineController
            )
        )
        subscriptions.e(
            updateWithLatestActiveLineData(
                listOf(ActiveLine.Type.CurrentRecording),
                recordingLineController
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // This releases every subscription added in start, pairing ON_PAUSE with ON_RESUME.
        subscriptions.g()
    }

    private data class ActiveLineData(
        val lineInfo: List<MapLineInfo>,
        val linePoints: List<IndexedSegmentedLine>,
        val lineAnnotations: List<MapAnnotationData>
    )
}
