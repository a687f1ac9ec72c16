/*
 * Drives the map while a track is played back. On resume it subscribes to the playback manager's
 * line models, line data and visible-range stream, and turns them into line-controller operations,
 * annotation updates and asset-label changes. On pause it drops all of those subscriptions.
 * Visible ranges are paired with their predecessors so that only segment bounds that changed are
 * sent. The same shared range stream also feeds style attributes, label positions and state-point
 * annotations. Annotations pass through a relay so that a separate chain can filter them by the
 * status setting before the annotation controller gets them.
 */
package ui.collection.playback

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import collection.PlaybackManager
import collection.VisibleRange
import collection.isHuntingWithDogs

import com.garmin.explore.assets.Activity
import com.garmin.mapengine.AssetLabelsOverlayController
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapStyleProvider
import com.garmin.mapengine.AssetChange
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapAssetLabels
import com.garmin.mapengine.AssetLabelsId
import com.garmin.mapengine.LineDisplaySettings
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.pairWithPrevious
import com.jakewharton.rxrelay2.BehaviorRelay

import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.pathLengthMeters
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import markers.AssetLabelDistanceFormatter
import rf.Speed

import java.util.Optional

import ui.collection.LibraryObjectModel
import ui.map.MapAssetStatePoints
import ui.settings.lines.getSpeedThresholdPreferenceRx

import util.Schedulers


/**
 * Holds no state of its own besides the subscription container. Every stream is built anew in
 * start and torn down in stop, so the observer can be resumed and paused repeatedly.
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

    /**
     * Collects every subscription made in start. It is cleared rather than disposed in stop, so
     * the same container can accept new subscriptions on the next resume.
     */
    private val disposables = CompositeDisposable()

    /**
     * Runs on every ON_RESUME, so each resume rebuilds all chains from scratch. This relies on
     * stop having cleared the previous ones.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Each emission is a list of pairs of line id and library line model. Both the replace
        // operations and the hunting check below read it.
        val lineInfoRx = playbackManager.lineModelsObservable


        // Each emission becomes one replace operation per line, carrying that line's id, style and
        // coordinate system from createLineInfo.
        val addLineInfoRx = lineInfoRx
            .map {
                it.map { lineInfo ->
                    val lineInfoModel = createLineInfo(lineInfo.first, lineInfo.second)
                    MapLineController.Operation.ReplaceLineOperation(line = lineInfoModel)
                }
            }
            .subscribeOn(schedulers.mainThread())

        // Emits when none of the lines belongs to a hunting-with-dogs activity
        val noHuntingLinesRx = lineInfoRx
            .map { lineInfoList ->
                lineInfoList
                    .map { (_, modelLine) -> modelLine }
                    .filter { line -> line.sportId?.let { sport -> line.subSportId?.let { Activity.fromSport(sport, it) } } == Activity.HUNTING_WITH_DOGS }
            }
            .filter { it.none() }

        // Created per start with an empty default. The annotation chain at the end can therefore
        // emit before the first visible-range update arrives.
        val annotationsRelay = BehaviorRelay.createDefault<List<MapAnnotation>>(listOf())

        // Flattens each batch of replace operations so the render callback receives them one at a
        // time.
        disposables.add(
            addLineInfoRx.flatMapIterable { it }.subscribe(mapLineController.getRenderCallback())
        )

        // Each emission carries the per-line playback data: the segmented line with its id, the
        // points, the colour and the UUID.
        val playbackLineModelsRx = playbackManager.lineDataObservable
            .subscribeOn(schedulers.mainThread())

        // Pairs of (previous, current) visible ranges
        val playbackLineRx = playbackManager.playbackLineSegmentsVisibleRangeObservable
            .startWith(listOf<VisibleRange>())
            .pairWithPrevious()
            .replay(1)
            .refCount()

        // switchMap drops the range handling of older line data whenever new line data arrives.
        // Ranges are therefore always matched against the current lines.
        disposables.add(
            playbackLineModelsRx
                .switchMap { playbackLineModels ->
                    val lines = playbackLineModels.map { it.segmentedLineWithLineId }
                    // Subscribes to the shared, replayed pair stream, so a late subscriber still
                    // gets the latest pair. Each emission is one (previous, current) pair.
                    playbackLineRx
                        // Start with an empty visible range for every segment of every line
                        .startWith(lines.map { line ->
                            Pair(emptyList<VisibleRange>(), line.segmentedLine.getSegmentLengths().mapIndexed { index, _ ->
                                VisibleRange(line.index, index, 0, 0)
                            })
                        })
                        .map { (prevVisibleRanges, currVisibleRanges) ->
                            val resetOperations = prevVisibleRanges.subtract(currVisibleRanges).map {
                                // Ranges that were in the previous set but not the current one are
                                // collapsed to bounds 0..0, hiding those segments again.
                                MapLineController.Operation.BoundsOperation(
                                    it.lineId,
                                    it.segmentIndex,
                                    0,
                                    0
                                )
                            }
                            val rangeOperations = currVisibleRanges.subtract(prevVisibleRanges).map {
                                MapLineController.Operation.BoundsOperation(
                                    it.lineId,
                                    it.segmentIndex,
                                    it.startVertex,
                                    it.endVertex
                                )
                            }
                            // At most one state-point annotation per line: the last point that
                            // filterLinePointsBySegments keeps for that line's current ranges.
                            val statePointAnnotations = playbackLineModels.mapNotNull { playbackLine ->
                                mapAssetStatePoints.filterLinePointsBySegments(
                                    currVisibleRanges.filter { it.lineId == playbackLine.segmentedLineWithLineId.index }.toSet(),
                                    playbackLine.linePoints
                                ).lastOrNull()
                            }
                            // Maps each line id to the vertices currently visible on that line.
                            // The asset annotations below read the last of them.
                            val visibleVertices = groupVisibleRangesByLine(
                                currVisibleRanges.toList(),
                                playbackLineModels.map { it.segmentedLineWithLineId }
                            )
                            // Only hunting-with-dogs lines get a realtime asset annotation. It
                            // sits at the line's last visible vertex and is skipped when the line
                            // has no visible vertices.
                            val assetAnnotations = playbackLineModels
                                .filter { it.isHuntingWithDogs }
                                .mapNotNull { playbackLine ->
                                    visibleVertices[playbackLine.segmentedLineWithLineId.index]?.lastOrNull()?.let {
                                        mapAssetStatePoints.createRealtimeAnnotation(playbackLine.lineUUID, it, playbackLine.lineColor)
                                    }
                                }
                            // Bounds operations go to the render callback, while annotations are
                            // split off through the relay in doOnNext. The LineDataOperation
                            // started before them reaches the controller ahead of any bounds for
                            // those lines.
                            Pair(resetOperations + rangeOperations, statePointAnnotations + assetAnnotations)
                        }
                        .doOnNext { (_, annotations) -> annotationsRelay.accept(annotations) }
                        .map { it.first }
                        .flatMapIterable<MapLineController.Operation> { it }
                        .startWith(MapLineController.Operation.LineDataOperation(playbackLineModels.map { it.segmentedLineWithLineId }))
                }
                .subscribe(mapLineController.getRenderCallback())
        )

        // combineLatest emits only once all four sources have emitted. The startWith on the range
        // stream lets it emit before the first real range pair arrives.
        val attributesOperations = Observable.combineLatest(
            playbackLineModelsRx
                .map {
                    it.map { playbackLine ->
                        playbackLine.segmentedLineWithLineId
                    }
                }.filter { it.isNotEmpty() },
            addLineInfoRx
                .map {
                    it.map { operation -> operation.line }
                },
            lineSettingsRepository.getSpeedThresholdPreferenceRx(),
            playbackLineRx.startWith(Pair(emptyList<VisibleRange>(), emptyList<VisibleRange>())),
            Function4 { lineData: List<IndexedSegmentedLine>, lineInfoList: List<MapLineInfo>, speedThreshold: Optional<Speed>, (_, currentVisibleRanges): Pair<List<VisibleRange>, List<VisibleRange>> ->
            lineData.mapNotNull { line ->
                val lineInfo = lineInfoList.find { it.lineId == line.index }
                // A line with no matching MapLineInfo is never styled.
                val shouldAnimate = if (lineInfo == null) {
                    false
                } else {
                    // A line is animated when at least one of its current ranges spans vertices
                    // (start differs from end). Ranges reset to 0..0, such as the initial ones, do
                    // not count.
                    currentVisibleRanges.filter { it.lineId == line.index }.takeIf { it.isNotEmpty() }
                        ?.any { it.startVertex != it.endVertex }
                        ?: false
                }

                if (lineInfo != null && shouldAnimate && currentVisibleRanges.map { it.lineId }.contains(line.index)) {
                    // Only lines with at least one non-empty visible range get their
                    // speed-threshold attribute operations. All lines' operations are flattened
                    // into one list.
                    buildLineRenderOperations(line, lineInfo, speedThreshold)
                } else {
                    // Lines that are hidden or unknown contribute no operations.
                    null
                }
            }.flatten()
        })

        // Rebuilt whenever the line data, line models, display settings or visible ranges change.
        // Each result is a list of asset-label changes from buildAssetLabelData.
        val assetLabelsOperations = Observable.combineLatest(
            playbackLineModelsRx
                .map {
                    it.map { playbackLine ->
                        playbackLine.segmentedLineWithLineId
                    }
                }.filter { it.isNotEmpty() },
            playbackManager.lineModelsObservable
                .map {
                    it.map { line ->
                        line.first to line.second
                    }.toMap()
                },
            lineSettingsRepository.stream(),
            playbackLineRx.startWith(Pair(emptyList<VisibleRange>(), emptyList<VisibleRange>())),
            Function4 { lineData: List<IndexedSegmentedLine>, lineInfo: Map<Int, LibraryObjectModel.LibraryLineModel>, settings: LineDisplaySettings, (prevVisibleRanges, currVisibleRanges): Pair<List<VisibleRange>, List<VisibleRange>> ->
            buildAssetLabelData(
                lineData,
                lineInfo,
                settings,
                prevVisibleRanges,
                currVisibleRanges
            )
        })

        // skipUntil drops every label change until the line-model stream has once emitted a set
        // with no hunting-with-dogs line. After that, changes pass through regardless of later
        // line sets.
        disposables.add(
            assetLabelsOperations
                .skipUntil(noHuntingLinesRx)
                .filter { it.isNotEmpty() }
                .flatMapIterable { it }
                .subscribe(assetLabelsOverlayController.updateListener)
        )


        // Uses the same gate as the labels. Empty operation lists are dropped before flattening,
        // so no-op batches never reach the render callback.
        disposables.add(
            attributesOperations
                .skipUntil(noHuntingLinesRx)
                .filter { it.isNotEmpty() }
                .flatMapIterable {
                    it
                }
                .subscribe(mapLineController.getRenderCallback())
        )

        // The state points (ASSET annotations) are left out unless the settings show the status
        disposables.add(
            Observable.combineLatest(
                annotationsRelay.hide(),
                lineSettingsRepository.stream().map { it.showStatus }.distinctUntilChanged(),
            BiFunction { annotations: List<MapAnnotation>, showAssets: Boolean ->
                if (!showAssets) {
                    // With the status hidden, only ASSET annotations (the state points) are
                    // dropped. The asset marker (REALTIME_ASSET) stays.
                    annotations.filter { it.annotationType != MapAnnotationType.ASSET }
                } else {
                    // With the status shown, every annotation is passed on unchanged.
                    annotations
                }
            })
                .compose(mapAnnotationController.getMapAnnotationCoordinateTransformer())
                .compose(mapAnnotationController.computeChangeInfoOperations("annotations"))
                .subscribe(mapAnnotationController.operationListener)
        )
    }

    /**
     * Returns the removals before the insertions, so labels of lines that left the view are
     * cleared before the current ones are inserted.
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
            // With both settings off, labels are removed for every line id in the line models, and
            // nothing is inserted.
            val allIds = lineInfo.keys.map { lineId ->
                AssetLabelsId(lineId.toLong())
            }
            return listOf(AssetChange.RemoveAssets(allIds))
        }

        // Visible vertices of each line, taken from the last visible range of that line
        val groupedRanges = groupVisibleRangesByLine(currVisibleRanges, lineData)

        // Eliminate map entries where the vertex list for the line ID is empty
        val filteredGroupedRanges = groupedRanges.filter { (_, ranges) ->
            ranges.isNotEmpty()
        }

        // Collects one label per line that has at least one visible vertex.
        val operations = mutableListOf<MapAssetLabels>()
        // Each label is placed at the line's last visible vertex, with the vertex before it passed
        // along. That earlier point is null when only one vertex is visible.
        filteredGroupedRanges.forEach { (lineId, ranges) ->
            val endVertexIndex = ranges.getOrNull(ranges.size - 1)
            val endVertexSecondToLast = ranges.getOrNull(ranges.size - 2)
            val geoDistance = ranges.pathLengthMeters()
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
        // A Set makes the membership check below cheap for each previous id.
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
            AssetLabelsId(id.toLong())
        }
        // When nothing changed, both changes are still emitted, possibly with empty lists. The
        // labels chain's filter only drops a list with no changes at all.
        return listOf(
            AssetChange.RemoveAssets(allRemovals),
            AssetChange.InsertAssetLabels(operations),
        )
    }

    /**
     * Builds a map from line id to visible vertices for each line id present in the current
     * ranges.
     */
    private fun groupVisibleRangesByLine(
        currVisibleRanges: List<VisibleRange>,
        lineData: List<IndexedSegmentedLine>
    ): Map<Int, List<GeoPoint2d>> {
        // Only the last range listed for a line is used. Its segment index marks how far playback
        // has reached on that line.
        return currVisibleRanges
            .groupBy { it.lineId }
            .map { (lineId, ranges) ->
                lineId to ranges.last()
            }
            .mapNotNull { (lineId, range) ->
                val lineVertices: List<GeoPoint2d> =
                    lineData.find { it.index == lineId }?.segmentedLine
                        ?.getSegmentPositions()?.mapIndexedNotNull { index, geoPoint2List ->
                            when {
                                // For example, a range (segment 1, 0..3) yields every vertex of
                                // segment 0 plus vertices 0, 1 and 2 of segment 1. The end vertex
                                // is exclusive.
                                index < range.segmentIndex -> {
                                    // Segments before the current one are fully visible
                                    geoPoint2List
                                }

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
                // A line id with no matching line data maps to an empty list rather than being
                // dropped.
                lineId to lineVertices
            }
            .associate { it }
    }

    /**
     * Wraps one label keyed by the line id, positioned at the current point with the previous
     * point beside it.
     */
    private fun createAssetLabel(
        currentPoint: GeoPoint2d,
        previousPoint: GeoPoint2d?,
        geoDistance: Double,
        rawName: String?,
        lineId: ULong,
        showName: Boolean
    ): MapAssetLabels {
        // The name becomes the primary text only when names are shown and the model has a name.
        // Otherwise no name is set.
        return MapAssetLabels(
            AssetLabelsId(lineId.toLong()),
            currentPoint,
            previousPoint,
            primaryText = if (!showName || rawName == null) "" else rawName,
            secondaryText = ""
        )
    }

    /**
     * The cast of the style result to Set<Int> is unchecked, which is why the warning is
     * suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun buildLineRenderOperations(
        segmentedLineWithId: IndexedSegmentedLine,
        lineInfo: MapLineInfo,
        speedThreshold: Optional<Speed>,
    ): List<MapLineController.Operation.AttributesOperation> {

        // An absent threshold is passed as null. Each returned entry pairs an end style id with
        // the vertices it covers.
        return segmentedLineWithId.segmentedLine.splitByThreshold(speedThreshold.orElse(null))
            .map { entry ->
                val (styleId, vertices) = entry
                // An entry with no vertices still yields an operation, with an empty attribute
                // set, so that range is sent without styles.
                if (vertices.isEmpty()) {
                    MapLineController.Operation.AttributesOperation(
                        segmentedLineWithId.index,
                        end = styleId,
                        attributes = setOf()
                    )
                } else {
                    // Styles come from the line's style chosen in createLineInfo, applied to the
                    // vertices of this entry.
                    MapLineController.Operation.AttributesOperation(
                        segmentedLineWithId.index,
                        end = styleId,
                        attributes = mapLineStyleManager.applyStyles(vertices, lineInfo.style).toSet() as Set<Int>
                    )
                }
            }
    }

    /**
     * Shared by the replace operations and, through them, by the attribute chain, which looks
     * lines up by the lineId set here.
     */
    private fun createLineInfo(
        lineId: Int,
        item: LibraryObjectModel.LibraryLineModel
    ): MapLineInfo {
        // The activity is only resolved when both sport and sub-sport ids are present. Otherwise
        // the line is styled as a non-hunting line.
        val activity = item.sportId?.let { sport -> item.subSportId?.let { Activity.fromSport(sport, it) } }

        // Lines without a coordinate fall back to WGS84.
        return MapLineInfo(
            lineId = lineId,
            style = mapLineStyleManager.getStyleForColorAndState(
                item.color, activity == Activity.HUNTING_WITH_DOGS,
            ),
            coordinateSystem = item.coordinate?.coordinateSystem ?: GeoCoordinateSystem.WGS84
        )
    }

    /**
     * Disposes every chain made in start, including the relay subscription. Nothing more reaches
     * the controllers until the next resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }
}
