/*
 * Builds map annotations for the points of asset lines, and single annotations for realtime asset
 * positions. A visibility relay is combined with the showStatus setting to choose a filter. The
 * filter decides which lines are loaded, and their distinct points are turned into annotations.
 * Ids come from the allocator, keyed by line UUID alone or by UUID and point index, so the same
 * point keeps its id across emissions. The stream is shared, so subscribers use one upstream and a
 * late one gets the last list.
 */
package ui.map

import collection.VisibleRange
import com.garmin.explore.assets.DogStateSymbolWithColor
import com.garmin.explore.assets.LineColor
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.jakewharton.rxrelay2.BehaviorRelay
import app.library.entity.LineEntity
import app.library.entity.SourceFlow
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import librarydata.LineDataStore
import io.reactivex.Observable
import ui.details.point.LinePointModel
import java.util.UUID

class MapAssetStatePoints(
    private val lineDataStore: LineDataStore,
    private val mapAnnotationIdGenerator: MapIdAllocator,
    private val huntCollectionDao: SourceFlow,
    lineDisplaySettings: ImportProgressSink,
    mapViewConfiguration: MapViewConfiguration
) {

    sealed class VisibilityFilter {
        object HiddenFilter : VisibilityFilter()
    }

    /**
     * The starting filter comes from the view configuration.
     */
    private val visibilitySubject = BehaviorRelay.createDefault(
        mapViewConfiguration.assetStatePointsFor()
    )

    /**
     * distinctUntilChanged stops repeated identical settings from reloading lines. refCount starts
     * the upstream on the first subscriber and stops it when the last one leaves, while replay(1)
     * keeps the latest list.
     */
    val visibleObservable: Observable<List<MapAnnotation>> = Observable
            .combineLatest(
                visibilitySubject,
                lineDisplaySettings
                    .stream()
                    .map { it.showStatus }
                    .distinctUntilChanged()
            ) { filter: VisibilityFilter, shouldShow: Boolean ->
                filterForVisibility(filter, shouldShow)
            }
            .switchMap { getLinePointsFromDatabase(it) }
            .map { toAssetAnnotations(it) }
            .replay(1)
            .refCount()

    /**
     * When status display is off, the result is HiddenFilter whatever filter was chosen.
     */
    private fun filterForVisibility(filter: VisibilityFilter, showing: Boolean)
            = if (showing) filter else VisibilityFilter.HiddenFilter

    fun getLinePointsFromDatabase(filter: VisibilityFilter): Observable<List<LinePointModel>> {
        // The hidden filter loads no lines
        return when (filter) {
            is VisibilityFilter.HiddenFilter -> Observable.just(emptyList<LineEntity>())
        }
            .map {
                // Builds one list of distinct points per line, which are then flattened into one
                // list.
                mutableListOf<List<LinePointModel>>().apply {
                    for (line in it) {
                        add(
                            LinePointModel.createDistinctPoints(line.uuid, line.colorIndex,
                                lineDataStore.getLineData(line.uuid)
                            )
                        )
                    }
                }
            }
            .map { it.flatten() }
    }

    fun toAssetAnnotations(linePoints: List<LinePointModel>): List<MapAnnotation> =
        mutableListOf<MapAnnotation?>().apply {
            linePoints.forEach { linePoint ->
                with(linePoint) {
                    // Reuses an existing id for this line and point index, or creates one.
                    val id = mapAnnotationIdGenerator.findId(
                        lineUuid.uuid,
                        linePointIndex
                    ) ?: mapAnnotationIdGenerator.getOrCreateId(lineUuid.uuid,
                        linePointIndex
                    )
                    // A point with no symbolRawName adds null, and filterNotNull removes it, so
                    // that point gets no annotation.
                    add(
                        symbolRawName?.let {
                            MapAnnotation(
                                GeoPointConverter.toGeoPoint2d(point),
                                isAxisAligned = true,
                                symbolName = it,
                                annotationType = MapAnnotationType.ASSET,
                                annotationId = id
                            )
                        }
                    )
                }
            }
        }.filterNotNull()

    fun createRealtimeAnnotation(lineUuid: UUID, point: GeoPoint2d, lineColor: LineColor): MapAnnotation {
        // Keyed by line UUID alone, so each line has one realtime id, unlike the per-point ids
        // above.
        val id = mapAnnotationIdGenerator.findId(
            lineUuid
        ) ?: mapAnnotationIdGenerator.getOrCreateId(lineUuid)
        return MapAnnotation(
            point,
            symbolName = DogStateSymbolWithColor.getRawNameForDogState(lineColor)!!,
            annotationType = MapAnnotationType.REALTIME_ASSET, annotationId = id)
    }

    fun filterLinePointsBySegments(visibleSegments: Set<VisibleRange>, allMapLinePoints: List<LinePointModel>): List<MapAnnotation> {
        val symbolList = mutableListOf<List<LinePointModel>>()
        // Each range is filtered on its own, so a point inside two overlapping ranges is added
        // twice.
        visibleSegments.forEach {
            // The range is half-open. A range with startVertex 2 and endVertex 5 keeps indices 2,
            // 3 and 4.
            symbolList.add(allMapLinePoints.filter { state -> state.linePointIndex >= it.startVertex && state.linePointIndex < it.endVertex } )
        }
        return toAssetAnnotations(symbolList.flatten())
    }
}
