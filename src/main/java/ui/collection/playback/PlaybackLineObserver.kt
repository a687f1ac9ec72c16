package ui.collection.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import collection.PlaybackManager
import collection.VisibleRange
import collection.showsAssetMarker

import com.garmin.explore.assets.Activity
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapStyleProvider
import com.garmin.mapengine.AssetLabelDistanceFormatter
import com.garmin.mapengine.AssetChange
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapAssetLabelsInfo
import com.garmin.mapengine.AssetLabelsId
import com.garmin.mapengine.LineDisplaySettings
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.withPrevious
import com.jakewharton.rxrelay2.BehaviorRelay

import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.pathLength

import java.util.Optional

import sf.t_2

import speed.SpeedThreshold

import ui.collection.LibraryObjectModel
import ui.map.MapAssetStatePoints
import ui.settings.lines.speedThresholdStream

import util.Schedulers

import wf.a_2

/**
 * Lifecycle observer that builds its map subscriptions in start() on ON_RESUME and releases them
 * in stop() on ON_PAUSE, so each resume builds them again from scratch.
 */
class PlaybackLineObserver(
    private val playbackManager: PlaybackManager,
    private val mapLineStyleManager: MapStyleProvider,
    private val mapLineController: MapLineController,
    private val schedulers: Schedulers,
    private val mapAnnotationController: MapAnnotationController,
    private val mapAssetStatePoints: MapAssetStatePoints,
    private val lineSettingsRepository: ImportProgressSink,
    private val assetLabelsOverlayController: AssetLabelsOverlayController,
    private val assetLabelDistanceFormatter: AssetLabelDistanceFormatter
) : LifecycleObserver {

    private val disposables = a_2()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        val lineInfoRx = playbackManager.lineModelsObservable


        val addLineInfoRx = lineInfoRx
            .v0 {
                it.map { lineInfo ->
                    val lineInfoModel = createLineInfo(lineInfo.first, lineInfo.second)
                    MapLineController.Operation2.ReplaceLineOperation(lineInfo = lineInfoModel)
                }
            }
            .j1(schedulers.mainThread())

        // Emits when none of the lines belongs to a hunting-with-dogs activity
        val noHuntingLinesRx = lineInfoRx
            .v0 { lineInfoList ->
                lineInfoList
                    .map { (_, modelLine) -> modelLine }
                    .filter { Activity.fromSport(it.activityCategory, it.activityType) == Activity.HUNTING_WITH_DOGS }
            }
            .X { it.none() }

        // Starts with an empty list, so the annotation chain below has a value before the first
        // playback computation arrives.
        val annotationsRelay = BehaviorRelay.createDefault<List<MapAnnotation>>(listOf())

        disposables.e(
            addLineInfoRx.i0 { it }.f1(mapLineController.operationsConsumer())
        )

        val playbackLineModelsRx = playbackManager.lineDataObservable
            .j1(schedulers.mainThread())

        // Pairs of (previous, current) visible ranges
        val playbackLineRx = playbackManager.playbackLineSegmentsVisibleRangeObservable
            .d1(listOf())
            .withPrevious()
            .P0(1)
            .S1()

        // The inner chain is built again for every new list of playback line models, so it always
        // works on the current lines.
        disposables.e(
            playbackLineModelsRx
                .l1 { playbackLineModels ->
                    val lines = playbackLineModels.map { it.segmentedLineWithLineId }
                    // The first pair has an empty previous list, so every segment of every line
                    // gets an explicit 0..0 range and nothing is reset.
                    playbackLineRx
                        // Start with an empty visible range for every segment of every line
                        .c1(lines.map { line ->
                            Pair(emptyList<VisibleRange>(), line.line.segments.mapIndexed { index, _ ->
                                VisibleRange(line.index, index, 0, 0)
                            })
                        })
                        .v0 { (prevVisibleRanges, currVisibleRanges) ->
                            val resetOperations = prevVisibleRanges.subtract(currVisibleRanges).map {
                                MapLineController.Operation2.VisibleRangeOperation(
                                    it.lineId,
                                    it.segmentIndex.toUInt(),
                                    0.toUInt(),
                                    0.toUInt()
                                )
                            }
                            // Only new or changed ranges are sent. For example, previous {A, B}
                            // and current {B, C} gives a reset for A and a range operation for C.
                            val rangeOperations = currVisibleRanges.subtract(prevVisibleRanges).map {
                                MapLineController.Operation2.VisibleRangeOperation(
                                    it.lineId,
                                    it.segmentIndex.toUInt(),
                                    it.startVertex.toUInt(),
                                    it.endVertex.toUInt()
                                )
                            }
                            // Only the last state-point annotation of each line is kept. Lines
                            // that produce none are dropped.
                            val statePointAnnotations = playbackLineModels.mapNotNull { playbackLine ->
                                mapAssetStatePoints.statePointAnnotations(
                                    currVisibleRanges.filter { it.lineId == playbackLine.segmentedLineWithLineId.index }.toSet(),
                                    playbackLine.statePoints
                                ).lastOrNull()
                            }
                            val visibleVertices = groupVisibleRangesByLine(
                                currVisibleRanges.toList(),
                                playbackLineModels.map { it.segmentedLineWithLineId }
                            )
                            // The asset marker goes on the last visible vertex. A line with no
                            // visible vertices gets no marker.
                            val assetAnnotations = playbackLineModels
                                .filter { showsAssetMarker(it) }
                                .mapNotNull { playbackLine ->
                                    visibleVertices[playbackLine.segmentedLineWithLineId.index]?.lastOrNull()?.let {
                                        mapAssetStatePoints.assetAnnotation(playbackLine.asset, it, playbackLine.assetColor)
                                    }
                                }
                            // Operations and annotations come from one computation, so the map
                            // lines and the annotations stay in step.
                            Pair(resetOperations + rangeOperations, statePointAnnotations + assetAnnotations)
                        }
                        .R { (_, annotations) -> annotationsRelay.accept(annotations) }
                        .v0 { it.first }
                        .i0<MapLineController.Operation2> { it }
                        .d1(MapLineController.Operation2.AddLinesOperation(playbackLineModels.map { it.segmentedLineWithLineId }))
                }
                .f1(mapLineController.operationsConsumer())
        )

        val attributesOperations = t_2.q(
            playbackLineModelsRx
                .v0 {
                    it.map { playbackLine ->
                        playbackLine.segmentedLineWithLineId
                    }
                }.X { it.isNotEmpty() },
            addLineInfoRx
                .v0 {
                    it.map { operation -> operation.lineInfo }
                },
            lineSettingsRepository.speedThresholdStream(),
            playbackLineRx.d1(Pair(emptyList<VisibleRange>(), emptyList<VisibleRange>()))
        ) { lineData, lineInfoList, speedThreshold, (_, currentVisibleRanges) ->
            lineData.mapNotNull { line ->
                val lineInfo = lineInfoList.find { it.masterId == line.index }
                // A line is animated only if it has line info and at least one of its current
                // ranges covers one or more vertices (startVertex != endVertex).
                val shouldAnimate = if (lineInfo == null) {
                    false
                } else {
                    currentVisibleRanges.filter { it.lineId == line.index }.takeIf { it.isNotEmpty() }
                        ?.any { it.startVertex != it.endVertex }
                        ?: false
                }

                if (lineInfo != null && shouldAnimate && currentVisibleRanges.map { it.lineId }.contains(line.index)) {
                    buildLineRenderOperations(line, lineInfo, speedThreshold)
                } else {
                    null
                }
            }.flatten()
        }

        val assetLabelsOperations = t_2.q(
            playbackLineModelsRx
                .v0 {
                    it.map { playbackLine ->
                        playbackLine.segmentedLineWithLineId
                    }
                }.X { it.isNotEmpty() },
            playbackManager.lineModelsObservable
                .v0 {
                    // If two models share a line ID, toMap keeps the last one.
                    it.map { line ->
                        line.first to line.second
                    }.toMap()
                },
            lineSettingsRepository.stream(),
            playbackLineRx.d1(Pair(emptyList<VisibleRange>(), emptyList<VisibleRange>()))
        ) { lineData, lineInfo, settings, (prevVisibleRanges, currVisibleRanges) ->
            buildAssetLabelData(
                lineData,
                lineInfo,
                settings,
                prevVisibleRanges,
                currVisibleRanges
            )
        }

        disposables.e(
            assetLabelsOperations
                .q1(noHuntingLinesRx)
                .X { it.isNotEmpty() }
                .i0 { it }
                .f1(assetLabelsOverlayController.changesConsumer())
        )


        disposables.e(
            attributesOperations
                .q1(noHuntingLinesRx)
                .X { it.isNotEmpty() }
                .i0 {
                    it
                }
                .f1(mapLineController.operationsConsumer())
        )

        // Asset annotations are left out unless the settings show assets
        disposables.e(
            t_2.s(
                annotationsRelay.q0().q1(noHuntingLinesRx),
                lineSettingsRepository.stream().v0 { it.showAssets }.H()
            ) { annotations: List<MapAnnotation>, showAssets: Boolean ->
                if (!showAssets) {
                    // With assets hidden, only ASSET annotations are dropped. State-point
                    // annotations stay.
                    annotations.filter { it.annotationType != MapAnnotationType.ASSET }
                } else {
                    annotations
                }
            }
                .v(mapAnnotationController.annotationsTransformer())
                .v(mapAnnotationController.namedTransformer("annotations"))
                .f1(mapAnnotationController.annotationsConsumer())
        )
    }

    /**
     * Returns either one RemoveAssets for every known line, or RemoveAssets followed by
     * InsertAssetLabels.
     */
    private fun buildAssetLabelData(
        lineData: List<IndexedSegmentedLine>,
        lineInfo: Map<Int, LibraryObjectModel.LibraryLineModel>,
        settings: LineDisplaySettings,
        prevVisibleRanges: List<VisibleRange>,
        currVisibleRanges: List<VisibleRange>
    ): List<AssetChange> {
        // Early removal of all labels if both settings are false
        if (!settings.showDistances && !settings.showNames) {
            // Uses every key in lineInfo, not just the lines that are visible now.
            val allIds = lineInfo.keys.map { lineId ->
                AssetLabelsId(lineId.toULong())
            }
            return listOf(AssetChange.RemoveAssets(allIds))
        }

        // Visible vertices of each line, taken from the last visible range of that line
        val groupedRanges = groupVisibleRangesByLine(currVisibleRanges, lineData)

        // Eliminate map entries where the vertex list for the line ID is empty
        val filteredGroupedRanges = groupedRanges.filter { (_, ranges) ->
            ranges.isNotEmpty()
        }

        val operations = mutableListOf<MapAssetLabelsInfo>()
        filteredGroupedRanges.forEach { (lineId, ranges) ->
            val endVertexIndex = ranges.getOrNull(ranges.size - 1)
            // Null when only one vertex is visible.
            val endVertexSecondToLast = ranges.getOrNull(ranges.size - 2)
            val geoDistance = pathLength(ranges)
            // Null when lineInfo has no entry for this line, and the label text is then empty.
            val lineModel = lineInfo[lineId]
            endVertexIndex?.let {
                createAssetLabel(
                    endVertexIndex,
                    endVertexSecondToLast,
                    geoDistance,
                    lineModel?.name,
                    lineId.toULong(), settings.showNames
                )
            }?.also { assetLabelInfo ->
                operations.add(assetLabelInfo)
            }
        }
        // Line IDs that were visible before but are not visible anymore
        val prevAssetIds = prevVisibleRanges.map { it.lineId }
        val currAssetIds = currVisibleRanges.map { it.lineId }.toSet()
        val assetIdsToRemove = prevAssetIds.filterNot { it in currAssetIds }
            .map { it.toULong() }

        // Lines without any visible vertices
        val lineIdsToRemove = groupedRanges
            .filter { (_, ranges) -> ranges.isEmpty() }
            .keys
            .map { it.toULong() }

        // Combine both for removal operation
        val allRemovals = (assetIdsToRemove + lineIdsToRemove).map { id ->
            AssetLabelsId(id)
        }
        return listOf(
            AssetChange.RemoveAssets(allRemovals),
            AssetChange.InsertAssetLabels(operations),
        )
    }

    private fun groupVisibleRangesByLine(
        currVisibleRanges: List<VisibleRange>,
        lineData: List<IndexedSegmentedLine>
    ): Map<Int, List<GeoPoint2d>> {
        return currVisibleRanges
            .groupBy { it.lineId }
            .map { (lineId, ranges) ->
                lineId to ranges.last()
            }
            .mapNotNull { (lineId, range) ->
                val lineVertices: List<GeoPoint2d> =
                    lineData.find { it.index == lineId }?.line
                        ?.segments?.mapIndexedNotNull { index, geoPoint2List ->
                            when {
                                index < range.segmentIndex -> {
                                    // Segments before the current one are fully visible
                                    geoPoint2List
                                }

                                // Half-open interval [startVertex, endVertex). For example, 2..5
                                // keeps indices 2, 3 and 4, and equal bounds keep nothing.
                                index == range.segmentIndex -> {
                                    // In the current segment, only include vertices from startVertex up to endVertex
                                    geoPoint2List.filterIndexed { i, _ ->
                                        i >= range.startVertex && i < range.endVertex
                                    }
                                }

                                else -> {
                                    // Segments after the current one are not visible
                                    null
                                }
                            }
                        }?.flatten().orEmpty()
                // A line missing from lineData maps to an empty list instead of being dropped.
                lineId to lineVertices
            }
            .associate { it }
    }

    /**
     * The text is empty unless showName is true and a name exists. The prefix is always empty.
     */
    private fun createAssetLabel(
        currentPoint: GeoPoint2d,
        previousPoint: GeoPoint2d?,
        geoDistance: Double,
        rawName: String?,
        lineId: ULong,
        showName: Boolean
    ): MapAssetLabelsInfo {
        return MapAssetLabelsInfo(
            AssetLabelsId(lineId),
            currentPoint,
            previousPoint,
            text = if (!showName || rawName == null) "" else rawName,
            prefix = ""
        )
    }

    /**
     * Produces one AttributesOperation per style entry, using styleId as vertexStyledUntil.
     */
    private fun buildLineRenderOperations(
        segmentedLineWithId: IndexedSegmentedLine,
        lineInfo: MapLineInfo,
        speedThreshold: Optional<SpeedThreshold>,
    ): List<MapLineController.Operation2.AttributesOperation> {

        // An absent speed threshold is passed on as null.
        return segmentedLineWithId.line.verticesByStyle(speedThreshold.orElse(null))
            .map { entry ->
                val (styleId, vertices) = entry
                // Empty vertex groups still produce an operation, with an empty attribute set, and
                // vertexAttributes is not called for them.
                if (vertices.isEmpty()) {
                    MapLineController.Operation2.AttributesOperation(
                        segmentedLineWithId.index,
                        vertexStyledUntil = styleId.toUInt(),
                        vertexAttributes = setOf()
                    )
                } else {
                    MapLineController.Operation2.AttributesOperation(
                        segmentedLineWithId.index,
                        vertexStyledUntil = styleId.toUInt(),
                        vertexAttributes = mapLineStyleManager.vertexAttributes(vertices, lineInfo.style).toSet()
                    )
                }
            }
    }

    /**
     * The hunting-with-dogs activity is passed to lineStyle as a flag. When the model has no first
     * point, the coordinate system falls back to WGS84.
     */
    private fun createLineInfo(
        lineId: Int,
        item: LibraryObjectModel.LibraryLineModel
    ): MapLineInfo {
        val activity = Activity.fromSport(item.activityCategory, item.activityType)

        return MapLineInfo(
            masterId = lineId,
            style = mapLineStyleManager.lineStyle(
                item.lineColor, activity == Activity.HUNTING_WITH_DOGS,
            ),
            coordinateSystem = item.firstPoint?.coordinateSystem ?: GeoCoordinateSystem.WGS84
        )
    }

    /**
     * Runs on every ON_PAUSE. Everything collected in disposables during start() goes through g()
     * here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.g()
    }
}
