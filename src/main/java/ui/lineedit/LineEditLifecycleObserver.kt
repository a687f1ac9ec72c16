package ui.lineedit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.displayName
import com.garmin.mapengine.isUnrendered
import com.garmin.mapengine.pairWithPrevious
import com.garmin.mapengine.supportsSnapping
import geomath.fitGeoRect
import geomath.toFloat
import geomath.toGeoRect
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import java.util.Optional
import java.util.concurrent.TimeUnit
import location.ExploreLocationManager
import logging.Logger
import map.ElevationLookupSettingLifecycleObserver
import map.download.ExploreMapDownloadManager
import map.mapNameKey
import map.toConnectionGroupTypes
import ui.map.MapAnnotationObserver
import ui.map.MapLineEditObserver
import ui.map.MapLineEditPointsObserver
import ui.map.mapsettings.MapLayerToolTipKey
import ui.map.mapsettings.MapSettingsSharedViewModel
import app.settings2.UnitPreferences
import util.CoroutineDispatcherProvider
import play.LocationRequest

class LineEditLifecycleObserver(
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

    private val disposables = CompositeDisposable()
    /**
     * Captured once at construction; every asObservable bridge here runs in this context.
     */
    private val coroutineContext = coroutineScope.coroutineContext

    // Emits the tooltip to show when the rendered map types settle on a layer the connection does not cover
    private fun getMapLayerToolTip(): Flow<MapLayerToolTipState> {
        // Passes only when two consecutive render results both report isUnrendered and are equal,
        // so one unrendered result on its own never raises a tooltip.
        val renderedMapTypesFlow = mapViewModel.renderResultObservable
            .pairWithPrevious()
            .filter { (previous, current) ->
                previous.isUnrendered() && current.isUnrendered() && previous == current
            }
            .map { it.second }
            .asFlow()
        return renderedMapTypesFlow
            .map { mapTypes ->
                val connectedGroupType = mapConnectionManager.connectedGroupType
                val mapNames = exploreMapDownloadManager.getMapNames()
                val groupTypes = mapTypes.toConnectionGroupTypes()
                // The download manager's name for the first group type wins, and displayName is
                // the fallback when none is found.
                val name = mapNames[groupTypes.firstOrNull()?.mapNameKey()] ?: mapTypes.displayName()
                // An empty name suppresses the tooltip even when the connection does not cover any
                // of the rendered group types.
                val showToolTip = groupTypes.none { it == connectedGroupType } && name.isNotEmpty()
                // The tooltip is shown only when its key differs from the stored one, so the same
                // connection and map types never show it twice in a row.
                val show = showToolTip &&
                    sharedMapSettingsViewModel.shownMapLayerToolTip != MapLayerToolTipKey(connectedGroupType, mapTypes)
                // The key is reset to null whenever no tooltip applies, so returning to an
                // uncovered layer later shows the tooltip again.
                sharedMapSettingsViewModel.shownMapLayerToolTip =
                    if (showToolTip) MapLayerToolTipKey(connectedGroupType, mapTypes) else null
                MapLayerToolTipState(show, name)
            }
            .flowOn(coroutineDispatcherProvider.io())
            .distinctUntilChanged()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Child observers are added to the same lifecycle, and the registry brings each one up to
        // the current state.
        with(owner.lifecycle) {
            addObserver(mapLineEditPointsObserver)
            addObserver(mapAnnotationObserver)
            addObserver(mapLineEditObserver)
            addObserver(elevationLookupSettingLifecycleObserver)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        routeJobManager.cancelAll()
        mapEngine.cancelAllDownloads()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // clear() rather than dispose(), so the same container can take the subscriptions that
        // onResume adds again.
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

        disposables.add(
            mapEnginePreferences
                .observeCoordinateSystem()
                .subscribeOn(Schedulers.c())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { coordinateSystem ->
                        viewModel.dispatch(
                            LineEditAction.UpdateCoordinateSystem(
                                coordinateSystem
                            )
                        )
                    },
                    { Logger.error(it) }
                )
        )

        // A repeated distance system is not dispatched again.
        disposables.add(
            unitsSettingsRepository.measuresObservable
                .subscribeOn(Schedulers.c())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe { distanceSystem ->
                    viewModel.dispatch(LineEditAction.UpdateDistanceSystem(distanceSystem))
                }
        )

        // distinctUntilChanged runs before the empty check, so a repeated viewport is not
        // dispatched again.
        disposables.add(
            viewModel.projection
                .asObservable(coroutineContext)
                .distinctUntilChanged()
                .filter { it.isPresent }
                .map { it.get() }
                .subscribe { mapViewport ->
                    viewModel.dispatch(
                        LineEditAction.UpdateProjectionSettings(
                            mapViewport.center,
                            mapViewport.toFloat()
                        )
                    )
                    // The map controller is updated after the view model has received the new
                    // center and float form.
                    mapViewModel.setProjection(mapViewport)
                }
        )

        disposables.add(
            mapEngine.routeCalculationStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    when (status) {
                        // Statuses other than these two leave the in-progress flag as it was.
                        MapEngine.MapRouteCalculationStatus.Finished -> viewModel.dispatch(LineEditAction.UpdateCalculationInProgress(false))
                        MapEngine.MapRouteCalculationStatus.InProgress -> viewModel.dispatch(LineEditAction.UpdateCalculationInProgress(true))
                        else -> {}
                    }
                }
        )

        disposables.add(
            locationManager.deviceLocationObservable(
                request = LocationRequest(
                    interval = TimeUnit.SECONDS.toMillis(1),
                    fastestInterval = TimeUnit.SECONDS.toMillis(1),
                    priority = LocationRequest.Priority.BALANCED_POWER_ACCURACY
                ),
                lastKnowLocationSubject = viewModel.locationSubject,
                singleUse = true
            )
                .subscribe(
                    {
                        // Errors from the location stream are logged and end this subscription
                        // until the next resume.
                        viewModel.dispatch(LineEditAction.UpdateLastKnownLocation(it))
                    },
                    {
                        Logger.error(it)
                    }
                )
        )

        disposables.add(
            routeJobManager.subject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { courseSegment ->
                    viewModel.dispatch(LineEditAction.UpdateCourseSegment(courseSegment))
                }
        )

        // The stream yields segments first, but the relay takes the selected segment first.
        disposables.add(
            viewModel.courseSegmentsStream
                .asObservable(coroutineContext)
                .subscribe { (courseSegments, segmentSelected) ->
                    mapLineEditPointsObserver.editPointsRelay.accept(Pair(segmentSelected, courseSegments))
                }
        )

        // The operations load once per resume and feed the same relay that segmentsStream updates
        // below.
        disposables.add(
            rxSingle { viewModel.loadOperations() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { courseSegments ->
                    mapLineEditObserver.editPointsRelay.accept(courseSegments)
                }
        )

        // Operations that isOperationAllowed rejects are dropped before any state change.
        disposables.add(
            viewModel.editOperationSubject
                .filter { viewModel.isOperationAllowed(it) }
                .subscribe { operation ->
                    val updatedState =
                        viewModel.operationState?.applyOperation(operation) ?: return@subscribe
                    viewModel.dispatch(LineEditAction.UpdateOperationState(updatedState))
                }
        )

        disposables.add(
            viewModel.segmentsStream
                .asObservable(coroutineContext)
                .subscribe { courseSegments ->
                    mapLineEditObserver.editPointsRelay.accept(courseSegments)
                }
        )

        disposables.add(
            viewModel.segmentsStream
                .asObservable(coroutineContext)
                .observeOn(Schedulers.c())
                .pairWithPrevious()
                .map { (previousSegments, currentSegments) ->
                    val previousSegmentsById = previousSegments.map { it.id to it }.toMap()
                    // Diffs segments by id. With previous ids {1,2,3} and current ids {2,3,4},
                    // Removed holds 1, added holds 4, and updated holds 2 and 3. Added and updated
                    // keep only routable segments.
                    val removedIds = previousSegmentsById.keys - currentSegments.map { it.id }
                    val removed = SegmentChange.Removed(
                        previousSegmentsById.filterKeys { removedIds.contains(it) }.values.toList()
                    )
                    val added = SegmentChange.Changed(
                        currentSegments.filter {
                            !removedIds.contains(it.id) && !previousSegmentsById.keys.contains(it.id) && it.isRoutable
                        }
                    )
                    val updated = SegmentChange.Changed(
                        currentSegments
                            .filter { !removedIds.contains(it.id) && previousSegmentsById.keys.contains(it.id) }
                            .mapNotNull { segment -> segment.takeIf { it.isRoutable } }
                    )
                    // Removed goes before added and updated because flatMapIterable emits in list
                    // order. An empty change is still emitted.
                    listOf(removed, added, updated)
                }
                .flatMapIterable { it } // Emit elements in order
                .subscribe(routeJobManager.segmentChangeConsumer)
        )

        val connectionFlow = mapConnectionManager.stateFlow
        // The snap warning is dispatched only when snapping support changes, not on every
        // connection state.
        disposables.add(
            connectionFlow
                .map { Optional.ofNullable(it) }
                .asObservable(coroutineContext)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isPresent }
                .map { mapConnectionGroupType ->
                    mapConnectionGroupType.get().supportsSnapping()
                }
                .distinctUntilChanged()
                .subscribe { isSnapSupported ->
                    viewModel.dispatch(
                        LineEditAction.TriggerViewEffect(
                            LineEditAction2.SnapToPathNotSupportedVisibilityChanged(
                                isSnapToPathNotSupportedWarningShown = !isSnapSupported
                            )
                        )
                    )
                }
        )

        coroutineScope.launch {
            // collect handles one state at a time, so the next tooltip waits until the 5000 ms
            // delay has passed.
            getMapLayerToolTip().collect { tooltipState ->
                if (tooltipState.show.not()) return@collect
                viewModel.dispatch(
                    LineEditAction.TriggerViewEffect(
                        LineEditAction2.ShowMapLayerToolTip(
                            mapLayerName = tooltipState.name
                        )
                    )
                )
                // Wait for 5 seconds
                delay(5000)
                // After the delay, HideLineEditMenu is dispatched rather than a tooltip-specific
                // hide.
                viewModel.dispatch(LineEditAction.TriggerViewEffect(LineEditAction2.HideLineEditMenu))
            }
        }

        // Subscribing keeps updatesFlow collected while resumed. With no error handler, an error
        // goes to the RxJava global handler.
        disposables.add(
            viewModel.updatesFlow
                .asObservable(coroutineScope.coroutineContext)
                .subscribe()
        )

        // Operations with no segments are skipped, and an identical operation is not dispatched
        // twice.
        disposables.add(
            viewModel.recalculateStream
                .asObservable(coroutineScope.coroutineContext)
                .map { it.recalculateOperation }
                .filter { it.segments.any() }
                .distinctUntilChanged()
                .subscribe { recalculateOperation ->
                    viewModel.dispatch(
                        LineEditAction.RecalculateCourseSegments(
                            recalculateOperation.segments
                        )
                    )
                }
        )

        disposables.add(
            viewModel.mapCenterStream
                .asObservable(coroutineScope.coroutineContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.isPresent) {
                        val geoPoint = it.get()
                        val projection = viewModel.currentProjection ?: return@subscribe

                        projection.setMapCenter(geoPoint)

                        // A small rect around the point is fitted so the map zooms in on it, not
                        // just pans.
                        val small = geoPoint.toGeoRect(0.01)

                        val mapViewport = projection.fitGeoRect(small)

                        // The pin position is taken from the newly fitted viewport, not the old
                        // projection, so it lines up with the view just dispatched.
                        viewModel.dispatch(LineEditAction.UpdateProjection(Optional.ofNullable(mapViewport)))
                        val pp = mapViewport.toPixel(geoPoint)

                        viewModel.dispatch(
                            LineEditAction.TriggerViewEffect(
                                LineEditAction2.ShowPlaceSelectedPin(pp.x.toFloat(), pp.y.toFloat())
                            )
                        )

                    } else {
                        // An empty Optional clears the selection. A present point with no
                        // projection yet is dropped instead.
                        viewModel.dispatch(
                            LineEditAction.TriggerViewEffect(
                                LineEditAction2.ClearSelection
                            )
                        )
                    }
                }
        )

        disposables.add(
            viewModel.selectedPointStream
                .asObservable(coroutineScope.coroutineContext)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only converts the point to pixels with the current projection; unlike the
                    // map-center path, it does not move the map.
                    if (it.isPresent) {
                        val geoPoint = it.get()
                        val projection = viewModel.currentProjection ?: return@subscribe

                        val pp = projection.toPixel(geoPoint)
                        viewModel.dispatch(
                            LineEditAction.TriggerViewEffect(
                                LineEditAction2.ShowDeletePin(pp.x.toFloat(), pp.y.toFloat())
                            )
                        )
                    } else {
                        viewModel.dispatch(
                            LineEditAction.TriggerViewEffect(
                                LineEditAction2.HideDeletePin
                            )
                        )
                    }
                }
        )
    }
}
