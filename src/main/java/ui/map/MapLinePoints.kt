/*
 * Turns lines into map annotations for their named points. A BehaviorRelay holds the current
 * Filter, starting from the screen's configuration. observeLines follows it with a database
 * stream, and loadLines reads the same data once. Both paths pass the lines through toItems, which
 * builds each line's named points and marks the selected one. toAnnotations then turns each item
 * into zero, one or two annotations, with ids from the shared MapIdAllocator.
 */
package ui.map

import app.display.toIconName
import app.library.entity.LineEntity
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPointConverter
import io.reactivex.Flowable
import io.reactivex.Observable
import librarydata.LineDataStore
import ui.details.point.LinePointModel
import ui.details.point.LinePointUtils
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository
import java.util.UUID

/**
 * The named points of lines (course points) that a map shows with their symbols: those of the lines
 * that pass the collection filters, or of one requested line, whose selected point is marked too.
 */
class MapLinePoints(
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
    private val mapAnnotationIdGenerator: MapIdAllocator,
    private val linePointUtils: LinePointUtils,
    private val collectionFilterRepository: CollectionFilterRepository,
    mapViewConfiguration: MapViewConfiguration
) {

    /** How a point's symbol is chosen: the one the user gave it. */
    enum class SymbolMode { USER_SELECTED }

    /**
     * ShowAll takes the lines that the collection filters let through. SelectedFilter takes one
     * line by uuid and may mark the point whose linePointIndex equals selectedIndex.
     */
    sealed class Filter {
        object ShowAll : Filter()
        data class SelectedFilter(val lineUuid: UUID, val symbolMode: SymbolMode, val selectedIndex: Int?) : Filter()
    }

    sealed class Request {
        data class Line(val lineUuid: UUID, val symbolMode: SymbolMode) : Request()
    }

    data class LinePointItem(val linePoint: LinePointModel, val symbolMode: SymbolMode, val isSelected: Boolean)

    /**
     * Starts with the configuration's filter, so the relay always has a value for loadLines and a
     * first emission for observeLines.
     */
    private val filterRelay = BehaviorRelay.createDefault<Filter>(mapViewConfiguration.linePointsFor())

    /**
     * A requested line replaces the current filter with a selectedIndex of null, so none of its
     * points is marked selected.
     */
    fun request(request: Request) = when (request) {
        is Request.Line -> filterRelay.accept(Filter.SelectedFilter(request.lineUuid, request.symbolMode, null))
    }

    /**
     * The single-line branch wraps the store's publisher and emits a one-element list per
     * emission; either branch is turned into items again on every emission.
     */
    fun getLinePointsFromDatabase(filter: Filter): Observable<List<LinePointItem>> = when (filter) {
        Filter.ShowAll -> collectionFilterRepository.getFilteredLines()
        is Filter.SelectedFilter -> Flowable.fromPublisher(collectionDao.observeLine(filter.lineUuid)).toObservable().map { listOf(it) }
    }.map { lines -> toItems(filter, lines) }

    /**
     * switchMap drops the previous filter's stream once a new filter arrives, so only the latest
     * filter's lines are emitted.
     */
    fun observeLines(): Observable<List<LinePointItem>> = filterRelay.switchMap { getLinePointsFromDatabase(it) }

    /** One-shot read for the current filter. */
    suspend fun loadLines(): List<LinePointItem> {
        // Cannot be null, since the relay was created with a default.
        val filter = filterRelay.value!!
        val lines = when (filter) {
            Filter.ShowAll -> collectionFilterRepository.getFilteredLinesSuspend()
            is Filter.SelectedFilter -> listOfNotNull(collectionDao.getLineSuspend(filter.lineUuid))
        }
        return toItems(filter, lines)
    }

    /**
     * Flattens every line's named points into one list. For a SelectedFilter with selectedIndex 2,
     * only the point with linePointIndex 2 gets isSelected; with null, none does.
     */
    private fun toItems(filter: Filter, lines: List<LineEntity>): List<LinePointItem> = lines.flatMap { line ->
        LinePointModel.createNamedPoints(line.uuid, lineDataStore.getLineData(line.uuid), linePointUtils.defaultName)
            .map { point ->
                when (filter) {
                    Filter.ShowAll -> LinePointItem(point, SymbolMode.USER_SELECTED, false)
                    is Filter.SelectedFilter -> LinePointItem(point, filter.symbolMode, filter.selectedIndex == point.linePointIndex)
                }
            }
    }

    /** The point's symbol, if it has one, and the selection mark on a selected point. */
    fun toAnnotations(item: LinePointItem): List<MapAnnotation> = with(item.linePoint) {
        val position = GeoPointConverter.toGeoPoint2d(point)
        // An unselected point without a symbol yields an empty list. A selected point with a
        // symbol yields its symbol, then the mark, both at the same position.
        listOfNotNull(
            symbol?.let { annotation(position, it.toIconName(), linePointIndex) },
            if (item.isSelected) annotation(position, MapAnnotationAtlasSymbol.LINE_NODE_SELECTED.symbolName, SELECTED_INDEX) else null
        )
    }

    /**
     * Asks findId for the line's uuid and this index, and calls getOrCreateId only when that
     * returns null.
     */
    private fun LinePointModel.annotation(position: geomath.GeoPoint2d, symbolName: String, index: Int) = MapAnnotation(
        position,
        isAxisAligned = true,
        symbolName = symbolName,
        annotationType = MapAnnotationType.WAYPOINT,
        annotationId = mapAnnotationIdGenerator.findId(lineUuid.uuid, index)
            ?: mapAnnotationIdGenerator.getOrCreateId(lineUuid.uuid, index)
    )

    private companion object {
        /** The selection mark's id index, which no point has. */
        const val SELECTED_INDEX = -1
    }
}
