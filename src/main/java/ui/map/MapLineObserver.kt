package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.devicedefs.smart.toIndex
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.mapengine.AnnotationChange
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapStyleProvider
import com.garmin.mapengine.LocationSource
import com.garmin.mapengine.getMapCoordinateSystemTransformer
import geomath.CoordinateSystemCheck
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.GeoRect2
import geomath.SegmentedLine
import geomath.convertPoint
import geomath.intersectsConverted
import librarydata.LineDataStore
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import ui.collection.CollectionDbToUiConverter
import ui.collection.toLibraryLinePoints
import ui.collection.LibraryObjectModel
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.toGeomathPoints
import ui.details.point.LinePointModel
import java.util.Date
import java.util.UUID

/**
 * Observes Activity data from SQL and Line data from LineDataStore and provides and renders them to the map.
 *
 * @property disposables Disposables tracked by this object.
 * @property mapLineStyleManager Map line style manager.
 */
class MapLineObserver internal constructor(
    private val mapLines: MapLines,
    private val mapLineController: MapLineController,
    private val mapAnnotationController: MapAnnotationController,
    private val collectionDbToUiConverter: CollectionDbToUiConverter,
    private val lineDataStore: LineDataStore,
    private val lineIdGenerator: AnnotationIdRegistry,
    private val annotationIdGenerator: MapIdAllocator,
    private val mapEnginePreferences: MapDataSource,
    private val linePointDerivedDataManager: LinePointDerivedDataCache,
    private val mapInstanceMbr: LocationSource,
    private val mapLineStyleManager: MapStyleProvider
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    /**
     * Returns an [MapLineInfo] from
     * [ui.collection.LibraryObjectModel.LibraryLineModel],
     * which provides information needed to just render the line, but not the actual line data.
     * The line data is set to [MapLineController] independently.
     */
    private fun LibraryObjectModel.LibraryLineModel.toLineDataModel(): MapLineInfo {
        val lineUUID = uuid
        // The id lookup is keyed by UUID, so a line keeps one id across style and data operations.
        val lineId: Int = lineIdGenerator.getId(lineUUID) ?: lineIdGenerator.getOrAssignId(lineUUID)
        val isHuntingWithDogs = (this as? LibraryObjectModel.LibraryLineModel.Activity)
            ?.let { Activity.fromSport(it.sport, it.subSport) } == Activity.HUNTING_WITH_DOGS
        val targetLineStyle = mapLineStyleManager.getStyleForColorAndState(color, isHuntingWithDogs)
        // Lines without a coordinate are treated as WGS84.
        val lineCoordinateSystem = coordinate?.coordinateSystem ?: GeoCoordinateSystem.WGS84
        return MapLineInfo(lineId, targetLineStyle, coordinateSystem = lineCoordinateSystem)
    }

    /**
     * A null boundingRect keeps the line out of every mbr-filtered result.
     */
    internal data class LibraryLineModelWithBoundingRect(
        val lineModel: LibraryObjectModel.LibraryLineModel,
        val boundingRect: GeoRect2?
    )

    private fun attachBoundingRectsToModels(models: List<LibraryObjectModel.LibraryLineModel>): List<LibraryLineModelWithBoundingRect> {
        // Get derived data to calculate bounding rect
        val modelList = models.map {
            LinePointDerivedDataCache.UuidEditDate(
                it.uuid,
                it.pointsEditDate!!
            )
        }

        /**
         * Each request pairs the UUID with its points edit date.
         */
        val derivedDataMap = linePointDerivedDataManager.loadOrBuildDerivedData(modelList)

        return models.map { model ->
            val entry = derivedDataMap[model.uuid]
            // Lines with no derived data or no bounding rect get a null rect.
            val boundingRect = entry?.boundingRect?.toGeomathPoints()
            LibraryLineModelWithBoundingRect(model, boundingRect)
        }
    }

    /**
     * Input data for the [pointsFromLinesInDbFunc] transformations
     */
    private data class LineLoaderInput(
        val mbr: GeoRect2,
        val filteredLines: List<LibraryLineModelWithBoundingRect>
    )

    /**
     * Result of the [pointsFromLinesInDbFunc] transformations
     *
     * @property loadedLines The latest loaded line information
     * @property pendingUpdates That contains SegmentedLine objects that need to be synced with the map
     * @property linePoints New points to render on the line
     */
    private data class LineLoaderOutput(
        val loadedLines: Map<UUID, Date?> = emptyMap(),
        val pendingUpdates: List<IndexedSegmentedLine> = emptyList(),
        val linePoints: List<LinePointModel> = emptyList()
    )

    /**
     * Creates waypoint line points for added activities that consist of a single point.
     *
     * @param linesToAdd Lines being added
     * @param lineDataMap Line data loaded for the added lines
     * @return Line points of the single point activities
     */
    private fun getAnnotationsForSinglePointActivity(
        linesToAdd: Map<UUID, LibraryLineModelWithBoundingRect>,
        lineDataMap: Map<UUID, LibraryLineDataProto.LineData?>
    ): List<LinePointModel> {
        return linesToAdd.values.asSequence()
            .map { it.lineModel }
            .filterIsInstance<LibraryObjectModel.LibraryLineModel.Activity>()
            .filter {
                // Activities with no asset type are never treated as waypoints.
                it.assetType != null &&
                    it.assetType == ExploreLibrarySyncService.AssetType.ASSET_TYPE_WAYPOINT.toIndex()
            }
            .mapNotNull { model ->
                lineDataMap[model.uuid]?.let {
                    // A waypoint activity whose line data failed to load gets no point.
                    LinePointModel.createFirstPoint(
                        model.uuid,
                        model.color.index,
                        it
                    )
                }
            }
            .toList()
    }

    /**
     * Force a new color for the line with the specified UUID
     *
     * @param uuid The LineUUID to update
     * @param lineColor The new color to assign
     */
    fun setLineColor(uuid: UUID, lineColor: LineColor) {
        // This line isn't in our display list, since we don't know about it, nothing to do.
        val lineId = lineIdGenerator.getId(uuid) ?: return

        // Only lines that already have an id are restyled. The hunting-with-dogs style is never
        // applied here, whatever the line's activity.
        mapLineController.postOperation(
            MapLineController.Operation.AddLineOperation(
                MapLineInfo(
                    lineId,
                    mapLineStyleManager.getStyleForColorAndState(
                        lineColor,
                        false
                    )
                )
            )
        )
    }

    /**
     * The operations computed and listened to from line data.
     */
    sealed class MapOperation {
        data class LineOperation(val operation: MapLineController.Operation) : MapOperation()
        data class AnnotationOperation(val annotations: List<MapAnnotation>) : MapOperation()
    }

    /**
     * Adapts pending line updates to the coordinate system the map currently uses. Loaded lines
     * and line points are left untouched.
     */
    private fun getSegmentedLineCoordinateTransformer(): ObservableTransformer<LineLoaderOutput, LineLoaderOutput> {
        return ObservableTransformer { upstream ->
            upstream.compose(mapEnginePreferences.getMapCoordinateSystemTransformer<LineLoaderOutput>()).map { pair ->
                val (output, targetCoordinateSystem) = pair

                output.copy(
                    pendingUpdates = output.pendingUpdates.map { line ->
                        when {
                            // A line already in the target system passes through unchanged.
                            line.coordinateSystem == targetCoordinateSystem -> line
                            CoordinateSystemCheck.needsConversion(
                                line.coordinateSystem,
                                targetCoordinateSystem
                            ) -> {
                                // The !! throws if any single point fails to convert.
                                val convertedPoints = line.segmentedLine.getPositions()
                                    .map { point ->
                                        point.convertPoint(targetCoordinateSystem)!!
                                    }
                                line.copy(segmentedLine = SegmentedLine.create(convertedPoints))
                            }

                            else -> line.copy(segmentedLine = SegmentedLine.empty())
                        }
                    }
                )
            }
        }
    }

    /**
     * Computes the next [LineLoaderOutput] from the previous output and the current mbr and lines.
     */
    private fun reduceLineLoaderOutput(previousOutput: LineLoaderOutput, input: LineLoaderInput): LineLoaderOutput {
        // Filter by mbr and covert to map by id
        val filteredLines = input.filteredLines
            .filter { it.boundingRect != null && it.boundingRect.intersectsConverted(input.mbr) }
            .associateBy { it.lineModel.uuid }

        // Lines loaded earlier but now outside the mbr, or gone from the list. For example, with
        // previous {A: d1, B: d2} and current {B: d3, C: d4}, A is removed and B and C are added,
        // since B's points edit date changed.
        val linesRemoved = previousOutput.loadedLines.keys - filteredLines.keys
        val linesAdded = filteredLines.filter { (uuid, line) ->
            previousOutput.loadedLines[uuid] != line.lineModel.pointsEditDate
        }

        // Reset line data for lines that are no longer visible
        val resetLineData =
            linesRemoved.mapNotNull { lineIdGenerator.getId(it) }.map { lineId ->
                IndexedSegmentedLine(SegmentedLine.empty(), lineId)
            }
        // The pair is never null, so no entry is dropped here. The stored data itself may be null.
        val lineData =
            linesAdded.mapNotNull { (_, v) ->
                v.lineModel.uuid to lineDataStore.getLineData(v.lineModel.uuid)
            }.toMap()

        // Add waypoint annotations for lines containing a single point
        val updatedLinePoints =
            getAnnotationsForSinglePointActivity(linesAdded, lineData) + previousOutput.linePoints

        // Return a line output that adds as needed, deletes as needed and removes all old lines
        // that aren't visible so they will disappear.
        return LineLoaderOutput(
            previousOutput.loadedLines + linesAdded.mapValues { (_, v) -> v.lineModel.pointsEditDate } - linesRemoved,
            resetLineData + linesAdded.mapNotNull { (_, v) ->
                val data = lineData[v.lineModel.uuid]
                // Null when the line has no stored data or no positions. The line is still
                // recorded in loadedLines, so it is not retried until its edit date changes or it
                // leaves and re-enters the view.
                toSegmentedLineModel(
                    v.lineModel,
                    data
                )
            },
            updatedLinePoints
                .distinctBy { it.lineUuid.uuid }
                .filter { it.lineUuid.uuid !in linesRemoved }
        )
    }

    /**
     * Loads, updates, deletes and applies LineUpdateSignals loaded from LineDataStore
     *
     * @param filteredLineModels List of LibraryObjectModel to map over
     */
    private fun pointsFromLinesInDbFunc(
        filteredLineModels: Observable<List<LibraryObjectModel.LibraryLineModel>>
    ): Observable<List<MapOperation>> {
        val linesWithBoundingRects = filteredLineModels
            .startWith(emptyList<LibraryObjectModel.LibraryLineModel>())
            .observeOn(Schedulers.io())
            .map { attachBoundingRectsToModels(it) }
            .distinctUntilChanged()

        // Combines filteredLineModels with the current mbr
        val lineLoaderOutputObservable = Observable.combineLatest(
            mapInstanceMbr.currentMbr,
            linesWithBoundingRects
        ) { mbr: GeoRect2, filteredLines ->
            LineLoaderInput(mbr, filteredLines)
        }.observeOn(Schedulers.io())
            .scan(LineLoaderOutput()) { previousOutput: LineLoaderOutput, input ->
                reduceLineLoaderOutput(previousOutput, input)
            }

        // Outputs with no line updates emit nothing, so annotation changes reach the map only
        // together with line updates.
        return lineLoaderOutputObservable.filter { it.pendingUpdates.isNotEmpty() }.compose(getSegmentedLineCoordinateTransformer())
            .map { output ->
                listOf(
                    MapOperation.LineOperation(
                        MapLineController.Operation.LineDataOperation(
                            output.pendingUpdates
                        )
                    ),
                    MapOperation.AnnotationOperation(output.linePoints.mapNotNull { it.toMapAnnotationModel() })
                )
            }
    }

    /**
     * Creates map operations (line and annotation) from a list of library line models.
     * This is the suspending version of [pointsFromLinesInDbFunc]'s map logic.
     */
    private suspend fun buildMapOperations(filteredLineModels: List<LibraryObjectModel.LibraryLineModel>): List<MapOperation> {
        val filteredLines = attachBoundingRectsToModels(filteredLineModels)

        // Without a current mbr nothing can be filtered, so no operations are built.
        val currentMbr = mapInstanceMbr.getCameraViewportBox() ?: return emptyList()

        // Starting from an empty previous output treats every in-view line as newly added and
        // resets no line, so lines outside the view are not cleared by this path.
        val loaderOutput = reduceLineLoaderOutput(LineLoaderOutput(), LineLoaderInput(currentMbr, filteredLines))

        // As in the observable flow, annotations are dropped when there are no line updates.
        if (loaderOutput.pendingUpdates.isEmpty()) return emptyList()

        return listOf(
            MapOperation.LineOperation(
                MapLineController.Operation.LineDataOperation(
                    loaderOutput.pendingUpdates
                )
            ),
            MapOperation.AnnotationOperation(loaderOutput.linePoints.mapNotNull { it.toMapAnnotationModel() })
        )
    }

    /**
     * Creates a segmented line model from a line and line data
     *
     * @param model the line model to transform
     * @param lineData a protobuf object contains line data
     */
    private fun toSegmentedLineModel(model: LibraryObjectModel.LibraryLineModel, lineData: LibraryLineDataProto.LineData?): IndexedSegmentedLine? {
        if (lineData == null) {
            return null
        }

        val points = model.toLibraryLinePoints(lineData)
        val lineId = lineIdGenerator.getId(model.uuid) ?: lineIdGenerator.getOrAssignId(model.uuid)
        return if (points.segmentedLine.getPositions().isEmpty()) null else IndexedSegmentedLine(
            points.segmentedLine,
            lineId
        )
    }

    /**
     * Converts a [LinePointModel] to a [MapAnnotation]
     *
     * @receiver line point model
     */
    private fun LinePointModel.toMapAnnotationModel(): MapAnnotation? {
        // Points without a symbol produce no annotation.
        if (symbolRawName == null) {
            return null
        }

        val lineId = this.lineUuid.uuid
        // The annotation id is keyed by the line UUID, so each line has at most one waypoint
        // annotation.
        val annotationId: Long = annotationIdGenerator.findId(lineId)
            ?: annotationIdGenerator.getOrCreateId(lineId)

        return MapAnnotation(
            point = GeoPointConverter.toGeoPoint2d(point),
            isAxisAligned = true,
            depth = 2,
            symbolName = symbolRawName,
            annotationType = MapAnnotationType.WAYPOINT,
            annotationId = annotationId
        )
    }

    /**
     * Start observing data on the specified lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        val visibleLines =
            mapLines.visibleLines.subscribeOn(Schedulers.io()).compose(collectionDbToUiConverter.lineEntitiesToLibraryLineModelsTransformer)

        // For each new visible-lines value, line info and line data operations are merged into one
        // stream.
        val operationsObservable = visibleLines.publish { filteredLines ->
            val pointsOperations = pointsFromLinesInDbFunc(filteredLines).flatMapIterable { it }
            val lineInfoOperations = filteredLines.map { lineModels ->
                lineModels.map { model -> model.toLineDataModel() }
            }.startWith(emptyList<MapLineInfo>())
                .compose(mapLineController.computeLineInfoOperations("lines"))
                .map<MapOperation> { MapOperation.LineOperation(it) }
            Observable.merge(lineInfoOperations, pointsOperations)
        }.share()

        // Annotation operations are split out by type and routed to the annotation controller.
        // Line operations go to the line controller.
        val annotationObservable = operationsObservable
            .filter { s -> s is MapOperation.AnnotationOperation }
            .map { s -> (s as MapOperation.AnnotationOperation).annotations }
            .compose(mapAnnotationController.getMapAnnotationCoordinateTransformer())
            .startWith(emptyList<MapAnnotation>())
            .compose(mapAnnotationController.computeChangeInfoOperations("annotations"))

        val linesObservable = operationsObservable
            .filter { s -> s is MapOperation.LineOperation }
            .map { s -> (s as MapOperation.LineOperation).operation }

        disposables.add(
            linesObservable
                .subscribe(mapLineController.getRenderCallback()) { e -> Timber.e(e) }
        )
        disposables.add(
            annotationObservable
                .subscribe(mapAnnotationController.operationListener) { e -> Timber.e(e) }
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }

    /**
     * Synchronously recompute and enqueue all line and point data.
     * Mirrors the [start] flow.
     */
    suspend fun createMapOperations(): Int {
        // The same steps as start, run once and without subscriptions.
        val visibleEntities = mapLines.getVisibleLinesSuspend()
        val models = visibleEntities.map { collectionDbToUiConverter.toLineModel(it) }

        val lineMapOperations = buildMapOperations(models)

        // Calculate line info operations
        val infoModels = models.map { it.toLineDataModel() }
        // The same "lines" key as in start.
        val lineInfoOperations = mapLineController.computeLineInfoOperationsSuspend("lines", infoModels)

        // Collect and enqueue
        val allOperations = (lineInfoOperations.map { MapOperation.LineOperation(it) } + lineMapOperations)

        // Line info operations come before line data operations in this list, and that order is
        // kept.
        mapLineController.enqueueOperations(
            allOperations.filterIsInstance<MapOperation.LineOperation>().map { it.operation }
        )
        mapAnnotationController.enqueueOperations(
            allOperations.filterIsInstance<MapOperation.AnnotationOperation>().flatMap { op ->
                op.annotations.map { AnnotationChange.Add(it) }
            }
        )

        // The count includes the annotation operation, if any, as one entry.
        return allOperations.size
    }
}
