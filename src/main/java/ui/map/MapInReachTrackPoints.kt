package ui.map

import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import io.reactivex.Observable
import ui.devices.livetrack.toValidGeoPoint

/**
 * The inReach track points that a map shows. The store keeps each unit's current session only, so
 * showing the current session shows every stored point.
 */
class MapInReachTrackPoints(
    private val trackPointDao: InReachTrackPointDao,
    mapViewConfiguration: MapViewConfiguration
) {

    enum class Filter { SHOW_CURRENT_SESSION, SHOW_NOTHING }

    private val visibleObservable: Observable<List<InReachTrackPoint>> =
        Observable.just(mapViewConfiguration.inReachTrackFilterFor())
            .switchMap { getPointsFromDatabase(it) }
            .replay(1)
            .refCount()

    fun getPointsFromDatabase(filter: Filter): Observable<List<InReachTrackPoint>> = when (filter) {
        Filter.SHOW_CURRENT_SESSION -> trackPointDao.observeAllPoints().map<List<InReachTrackPoint>> { it }
        Filter.SHOW_NOTHING -> Observable.just(emptyList())
    }

    fun observeTrackPoints(): Observable<List<InReachTrackPoint>> = visibleObservable

    /** One annotation per point with a valid position, keyed by the point's row id. */
    val annotations: Observable<List<MapAnnotation>>
        get() = visibleObservable.map { points ->
            points.mapNotNull { point ->
                point.toValidGeoPoint()?.let {
                    MapAnnotation(
                        point = it,
                        symbolName = MapAnnotationAtlasSymbol.INREACH_TRACK_POINT.symbolName,
                        annotationType = MapAnnotationType.INREACH_TRACKING_POINT,
                        annotationId = point.id
                    )
                }
            }
        }
}
