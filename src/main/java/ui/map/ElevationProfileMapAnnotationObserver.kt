package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapAnnotationType
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoMath
import geomath.GeoPoint2d
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * Shows the start and end of the profiled line and the highlighted profile point on the map,
 * between resume and pause.
 */
class ElevationProfileMapAnnotationObserver(
    private val mapAnnotationController: MapAnnotationController
) : LifecycleObserver {

    /** Each annotation's id is its ordinal here. */
    enum class LinePointIndex { Start, End, Highlight }

    private val disposables = CompositeDisposable()

    /** The points of the profiled line, in order: the first and last get the end markers. */
    val chartPoints: BehaviorRelay<List<GeoPoint2d>> = BehaviorRelay.createDefault(emptyList())

    /** The highlighted profile point; an invalid point shows no highlight. */
    val visibleBounds: BehaviorRelay<GeoPoint2d> = BehaviorRelay.create()

    private val shownRelay: BehaviorRelay<List<MapAnnotation>> = BehaviorRelay.createDefault(emptyList())

    fun selectedPointRelay(): BehaviorRelay<GeoPoint2d> = visibleBounds

    fun selectedRangeRelay(): BehaviorRelay<List<GeoPoint2d>> = chartPoints

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(
            Observable.combineLatest(
                chartPoints,
                visibleBounds.map { listOf(it) }.startWith(emptyList<GeoPoint2d>())
            ) { points: List<GeoPoint2d>, highlight: List<GeoPoint2d> ->
                toAnnotations(points, highlight.firstOrNull())
            }.subscribeOn(Schedulers.io())
                .compose(mapAnnotationController.getMapAnnotationCoordinateTransformer())
                .doOnNext(shownRelay)
                .startWith(shownRelay.value)
                .compose(mapAnnotationController.computeChangeInfoOperations("elevation profile"))
                .subscribe(mapAnnotationController.operationListener, { e: Throwable -> Logger2.d(e) })
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }

    private fun toAnnotations(points: List<GeoPoint2d>, highlight: GeoPoint2d?): List<MapAnnotation> {
        val endpoints = if (points.isEmpty()) emptyList() else listOf(
            annotation(points.first(), MapAnnotationAtlasSymbol.LINE_NODE_START, LinePointIndex.Start),
            annotation(points.last(), MapAnnotationAtlasSymbol.LINE_NODE_END, LinePointIndex.End)
        )
        return endpoints + listOfNotNull(highlight?.takeIf { GeoMath.isValid(it) }?.let {
            annotation(it, MapAnnotationAtlasSymbol.PROFILE_SELECTED_POINT, LinePointIndex.Highlight)
        })
    }

    private fun annotation(point: GeoPoint2d, symbol: MapAnnotationAtlasSymbol, index: LinePointIndex) =
        MapAnnotation(point, isAxisAligned = true, symbolName = symbol.symbolName,
            annotationType = MapAnnotationType.WAYPOINT, annotationId = index.ordinal.toLong())
}
