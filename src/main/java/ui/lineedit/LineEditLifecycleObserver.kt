/*
 * Connects a line-editing screen's view model to map settings, unit settings, location, the map
 * engine, route jobs and map overlay observers. The connection follows the screen's lifecycle.
 * onCreate registers the child lifecycle observers. onResume opens every stream subscription and
 * starts the tooltip coroutine, onPause tears them down, and the next onResume builds them again.
 * Most streams end in viewModel.processViewModelEvents with a LineEditAction. The rest push points
 * into the map observers' relays, or pass segment diffs to routeJobManager, which reports finished
 * course segments back through its serialized subject. Route work is cancelled only in onDestroy,
 * so it keeps running across pause and resume.
 */
package ui.lineedit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.pairWithPrevious
import geomath.GeoPoint2d
import geomath.boundingRect
import geomath.fitGeoRect
import geomath.scale
import geomath.toGeoPoint2d
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import java.util.Optional
import java.util.concurrent.TimeUnit
import location.ExploreLocationManager
import logging.Logger
import map.ElevationLookupSettingLifecycleObserver
import map.download.ExploreMapDownloadManager
import map.fromGarminMapType
import ui.map.MapAnnotationObserver
import ui.map.MapLineEditObserver
import ui.map.MapLineEditPointsObserver
import ui.map.mapsettings.MapSettingsSharedViewModel
import app.settings2.UnitPreferences
import util.CoroutineDispatcherProvider
import play.LocationRequest

/**
 * All collaborators are passed in; coroutineScope both launches the tooltip collector and supplies
 * the context used to turn flows into Rx observables.
 */
internal class LineEditLifecycleObserver(
    private val coroutineScope: CoroutineScope,
    private val viewModel: LineEditSharedViewModel,
    private val mapViewModel: MapProjectionController,
    private val mapEnginePreferences: MapDataSource,
    private val unitsSettingsRepository: UnitPreferences,
    private val mapEngine: MapEngine,
    private val locationManager: ExploreLocationManager,
    private val routeJobManager: RouteJobManager,
    private val mapLineEditObserver: MapLineEditObserver,
    private val mapLineEditPointsObserver: MapLineEditPointsObserver,
    private val mapAnnotationObserver: MapAnnotationObserver,
    private val elevationLookupSettingLifecycleObserver: ElevationLookupSettingLifecycleObserver,
    private val mapConnectionManager: MapConnectionManager,
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) : LifecycleObserver {

    companion object

    /**
     * Holds every subscription made in onResume; onPause calls clear rather than dispose, so the
     * same container accepts new subscriptions on the next resume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Replaced on each onResume and cancelled on pause, so at most one tooltip collector from this
     * observer is tracked at a time.
     */
    private var tooltipJob: Job? = null
    /**
     * Read once at construction; the asObservable calls below collect their flows in this context.
     */
    private val coroutineContext = coroutineScope.coroutineContext

    // Emits the tooltip to show when the rendered map types settle on a layer the connection does not cover
    private fun getMapLayerToolTip(): Flow<MapLayerToolTipState> =
        sharedMapSettingsViewModel.getToolTipStateFlow()
            .map { (show, name) -> MapLayerToolTipState(show, name.toString()) }
            .flowOn(coroutineDispatcherProvider.io)
            .distinctUntilChanged()

    /**
     * When a LifecycleOwner's lifecycle is already past a state, addObserver brings the new
     * observer up to that state. The registration order here is also the order in which these four
     * observers receive later events.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        with(owner.lifecycle) {
            addObserver(mapLineEditPointsObserver)
            addObserver(mapAnnotationObserver)
            addObserver(mapLineEditObserver)
            addObserver(elevationLookupSettingLifecycleObserver)
        }
    }

    /**
     * onPause does not touch route work, so pending route jobs and the current route request run
     * until the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        routeJobManager.cancelAll()
        mapEngine.cancelCurrentRouteRequest()
    }

    /**
     * Cancelling tooltipJob during its five-second delay ends the collector there, so the matching
     * hide effect for that tooltip is not sent from here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        disposables.clear()
        tooltipJob?.cancel()
    }

    /**
     * Runs on every resume, so each subscription below is recreated after a pause and none
     * outlives the next onPause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        // A coordinate-system error is logged and, under Rx rules, ends this stream until the next
        // resume.
        disposables.add(
            mapEnginePreferences
                .secondaryFlow
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { coordinateSystem ->
                        viewModel.processViewModelEvents(
                            LineEditAction.UpdateCoordinateSystem(
                                coordinateSystem
                            )
                        )
                    },
                    { Logger.error(it) }
                )
        )

        // Duplicates are dropped after the hop to the main thread, so the view model only hears of
        // an actual change in the distance system.
        disposables.add(
            unitsSettingsRepository.measuresObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe { distanceSystem ->
                    viewModel.processViewModelEvents(LineEditAction.UpdateUnitsSettings(distanceSystem))
                }
        )

        // Empty Optionals are filtered before unwrapping. Each viewport is pushed to the view
        // model first and only then applied to the map projection controller.
        disposables.add(
            viewModel.observeMapProjection()
                .asObservable(coroutineContext)
                .distinctUntilChanged()
                .filter { it.isPresent }
                .map { it.get() }
                .subscribe { mapViewport ->
                    viewModel.processViewModelEvents(
                        LineEditAction.UpdateProjectionSettings(
                            mapViewport.mapCenter,
                            mapViewport.scale
                        )
                    )
                    mapViewModel.setProjection(mapViewport)
                }
        )

        // Only the Finished and InProgress statuses change the in-progress flag; any other status
        // is ignored.
        disposables.add(
            mapEngine.calculatingRouteStatusStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    when (status) {
                        MapEngine.MapRouteCalculationStatus.Finished -> viewModel.processViewModelEvents(LineEditAction.UpdateCalculationInProgress(false))
                        MapEngine.MapRouteCalculationStatus.InProgress -> viewModel.processViewModelEvents(LineEditAction.UpdateCalculationInProgress(true))
                        else -> {}
                    }
                }
        )

        // Requests fixes every second (fastest also one second) at balanced power, seeded with the
        // view model's current location. With no observeOn, callbacks arrive on whatever thread
        // the location observable emits on.
        disposables.add(
            locationManager.buildLocationObservable(
                locationRequest = LocationRequest(
                    intervalMillis = TimeUnit.SECONDS.toMillis(1),
                    fastestIntervalMillis = TimeUnit.SECONDS.toMillis(1),
                    priority = LocationRequest.Priority.BALANCED_POWER_ACCURACY
                ),
                lastKnownLocation = viewModel.currentLocation()
            )
                .subscribe(
                    {
                        viewModel.processViewModelEvents(LineEditAction.UpdateLastKnownLocation(it))
                    },
                    {
                        Logger.error(it)
                    }
                )
        )

        // Course segments completed by the route jobs come back here on the main thread.
        disposables.add(
            routeJobManager.getSerializedSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { courseSegment ->
                    viewModel.processViewModelEvents(LineEditAction.UpdateCourseSegment(courseSegment))
                }
        )

        // Each operation state is reduced to its point coordinates and selection, and consecutive
        // equal pairs are dropped. The relay receives the pair reversed, as (selected, points).
        disposables.add(
            viewModel.observeState()
                .mapNotNull { it.operationState }
                .map { Pair(it.namedPoints.map { point -> point.point.toGeoPoint2d() }, it.selected) }
                .distinctUntilChanged()
                .asObservable(coroutineContext)
                .subscribe { (courseSegments, segmentSelected) ->
                    mapLineEditPointsObserver.pointsRelay.accept(Pair(segmentSelected, courseSegments))
                }
        )

        // The suspend initial-segment load runs once per resume, and its result is wrapped in
        // Observable.just because editPointsRelay accepts observables.
        disposables.add(
            rxSingle { viewModel.getInitialSegments() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { courseSegments ->
                    mapLineEditObserver.editPointsRelay.accept(Observable.just(courseSegments))
                }
        )

        // Only operations for which isStateChangeSkipped returns true are applied here; when there
        // is no current operation state, the operation is dropped.
        disposables.add(
            viewModel.observeOperations()
                .filter { viewModel.isStateChangeSkipped(it) }
                .subscribe { operation ->
                    val updatedState =
                        viewModel.currentOperationState()?.applyOperation(operation) ?: return@subscribe
                    viewModel.processViewModelEvents(LineEditAction.UpdateOperationState(updatedState))
                }
        )

        // Every operation-state emission replaces the edit points drawn by mapLineEditObserver.
        disposables.add(
            viewModel.observeOperationState()
                .asObservable(coroutineContext)
                .subscribe { courseSegments ->
                    mapLineEditObserver.editPointsRelay.accept(Observable.just(courseSegments))
                }
        )

        // Each pair from pairWithPrevious is destructured as previous and current segments and
        // turned into three changes for the route job manager. Example: previous {A, B}, current
        // {B, C}, with C flagged recalculateSegment and B not. Then removedIds = {A}, Removed =
        // [A], added = [C] and updated = [].
        disposables.add(
            viewModel.observeOperationState()
                .asObservable(coroutineContext)
                .observeOn(Schedulers.io())
                .pairWithPrevious()
                .map { (previousSegments, currentSegments) ->
                    val previousSegmentsById = previousSegments.map { it.segmentUuid to it }.toMap()
                    // Set difference by segmentUuid; since toMap keeps the last value for a
                    // repeated key, duplicate uuids in the previous list collapse to one entry.
                    val removedIds = previousSegmentsById.keys - currentSegments.map { it.segmentUuid }
                    val removed = SegmentChange.Removed(
                        previousSegmentsById.filterKeys { removedIds.contains(it) }.values.toList()
                    )
                    // New uuids reach the route jobs only when they are flagged
                    // recalculateSegment.
                    val added = SegmentChange.Changed(
                        currentSegments.filter {
                            !removedIds.contains(it.segmentUuid) && !previousSegmentsById.keys.contains(it.segmentUuid) && it.recalculateSegment
                        }
                    )
                    // Segments present in both lists are sent only when flagged
                    // recalculateSegment; unflagged ones are left alone.
                    val updated = SegmentChange.Changed(
                        currentSegments
                            .filter { !removedIds.contains(it.segmentUuid) && previousSegmentsById.keys.contains(it.segmentUuid) }
                            .mapNotNull { segment -> segment.takeIf { it.recalculateSegment } }
                    )
                    // All three changes are emitted even when empty, and flatMapIterable keeps
                    // this order, so the consumer sees removals before additions and updates.
                    listOf(removed, added, updated)
                }
                .flatMapIterable { it } // Emit elements in order
                .subscribe(routeJobManager.segmentChangeConsumer)
        )

        // A null state is wrapped in Optional because RxJava 2 cannot carry null, and it is then
        // filtered out. Snapping counts as supported only when fromGarminMapType gives a type
        // whose isSnapEnabled is true. The warning view effect is sent only when that result
        // changes.
        val connectionFlow = mapConnectionManager.stateFlow
        disposables.add(
            connectionFlow
                .map { Optional.ofNullable(it) }
                .asObservable(coroutineContext)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isPresent }
                .map { mapConnectionGroupType ->
                    mapConnectionGroupType.get().fromGarminMapType()?.isSnapEnabled == true
                }
                .distinctUntilChanged()
                .subscribe { isSnapSupported ->
                    viewModel.processViewModelEvents(
                        LineEditAction.TriggerViewEffect(
                            LineEditViewEffect.SnapToPathNotSupportedVisibilityChanged(
                                isSnapToPathNotSupportedWarningShown = !isSnapSupported
                            )
                        )
                    )
                }
        )

        // collect handles one state at a time, so a later tooltip state is processed only after
        // the current one has been shown, held for 5000 ms and hidden.
        tooltipJob = coroutineScope.launch {
            getMapLayerToolTip().collect { tooltipState ->
                if (tooltipState.showMapLayerToolTip.not()) return@collect
                viewModel.processViewModelEvents(
                    LineEditAction.TriggerViewEffect(
                        LineEditViewEffect.ShowMapLayerToolTip(
                            mapLayerName = tooltipState.renderedMapTypeName
                        )
                    )
                )
                // Wait for 5 seconds
                delay(5000)
                // After the delay, the tooltip is hidden again.
                viewModel.processViewModelEvents(LineEditAction.TriggerViewEffect(LineEditViewEffect.HideMapSelectionTooltip))
            }
        }

        // Values are discarded; the subscription only keeps observeLiveState collected while the
        // screen is resumed.
        disposables.add(
            viewModel.observeLiveState()
                .asObservable(coroutineScope.coroutineContext)
                .subscribe()
        )

        // A recalculation is requested only when the operation lists segments, and an operation
        // equal to the previous one is not repeated.
        disposables.add(
            viewModel.observeState()
                .asObservable(coroutineScope.coroutineContext)
                .map { it.recalculateOperation }
                .filter { it.segments.any() }
                .distinctUntilChanged()
                .subscribe { recalculateOperation ->
                    viewModel.processViewModelEvents(
                        LineEditAction.RecalculateCourseSegments(
                            recalculateOperation.segments
                        )
                    )
                }
        )

        // Recentres on the selected point, then fits the viewport to the rectangle from
        // boundingRect(0.01). The point's pixel is computed from the fitted viewport, so the pin
        // matches the projection just sent. Without a viewport the selection is ignored.
        disposables.add(
            viewModel.observeSelectedPoint()
                .asObservable(coroutineScope.coroutineContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.isPresent) {
                        val geoPoint = it.get()
                        val projection = viewModel.mapViewport() ?: return@subscribe

                        projection.mapCenter = geoPoint

                        val small = geoPoint.boundingRect(0.01)

                        val mapViewport = projection.fitGeoRect(small)

                        viewModel.processViewModelEvents(LineEditAction.UpdateProjection(Optional.ofNullable(mapViewport)))
                        val pp = mapViewport.toPixel(geoPoint)

                        viewModel.processViewModelEvents(
                            LineEditAction.TriggerViewEffect(
                                LineEditViewEffect.ShowPlaceSelectedPin(pp.x.toFloat(), pp.y.toFloat())
                            )
                        )

                    } else {
                        viewModel.processViewModelEvents(
                            LineEditAction.TriggerViewEffect(
                                LineEditViewEffect.HideSelectedPlacePin
                            )
                        )
                    }
                }
        )

        // Positions the delete pin from the current viewport without changing it; the value must
        // be a GeoPoint2d, or the cast throws.
        disposables.add(
            viewModel.observePointToDelete()
                .asObservable(coroutineScope.coroutineContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.isPresent) {
                        val geoPoint = it.get() as GeoPoint2d
                        val projection = viewModel.mapViewport() ?: return@subscribe

                        val pp = projection.toPixel(geoPoint)
                        viewModel.processViewModelEvents(
                            LineEditAction.TriggerViewEffect(
                                LineEditViewEffect.ShowDeletePin(pp.x.toFloat(), pp.y.toFloat())
                            )
                        )
                    } else {
                        viewModel.processViewModelEvents(
                            LineEditAction.TriggerViewEffect(
                                LineEditViewEffect.HideDeletePin
                            )
                        )
                    }
                }
        )
    }
}
