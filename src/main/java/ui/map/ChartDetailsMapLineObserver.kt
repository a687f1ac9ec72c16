/*
 * Draws one polyline on the map while the owning lifecycle is resumed. Each point list pushed into
 * operationsRelay is forwarded to pointsRelay. There it becomes a replace-line operation followed
 * by a line-data operation, sent one at a time to the controller's render callback. Subscriptions
 * exist only between ON_RESUME and ON_PAUSE, and PublishRelay keeps nothing, so lists pushed while
 * paused are dropped.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.IndexedSegmentedLine
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineInfo
import com.garmin.mapengine.MapStyleProvider
import com.jakewharton.rxrelay2.PublishRelay
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.SegmentedLine
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class ChartDetailsMapLineObserver(
    private val mapLineController: MapLineController,
    mapLineStyleManager: MapStyleProvider,
    isForSavedTab: Boolean,
) : LifecycleObserver {
    private val disposables = CompositeDisposable()
    val operationsRelay: PublishRelay<List<GeoPoint2d>> = PublishRelay.create()
    private val pointsRelay: PublishRelay<List<GeoPoint2d>> = PublishRelay.create()

    /**
     * Never changed, and read once when mapLine is built, so both operations use line id 0.
     */
    private var lineId: Int = 0
    private val mapLine = MapLineInfo(
        lineId = lineId,
        style = if (isForSavedTab) mapLineStyleManager.defaultStyle else mapLineStyleManager.dashedStyle,
        coordinateSystem = GeoCoordinateSystem.WGS84
    )

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // Each point list replaces the line and feeds its new segments to the map
        disposables.add(pointsRelay
            .map { points ->
                listOf(
                    MapLineController.Operation.ReplaceLineOperation(mapLine),
                    MapLineController.Operation.LineDataOperation(listOf(
                        IndexedSegmentedLine(SegmentedLine.create(points), lineId)
                    ))
                )
            }
            .flatMap { Observable.fromIterable(it) }
            .subscribe(mapLineController.getRenderCallback()))

        // The forwarding is added after the pipeline, so pointsRelay already has its consumer when
        // lists start arriving.
        disposables.add(operationsRelay.subscribe(pointsRelay))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear disposes the subscriptions but leaves the container usable, so the next start can
        // add new ones.
        disposables.clear()
    }
}
