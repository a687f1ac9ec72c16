/*
 * Holds the shared editing state of one line and turns UI actions into changes of that state for
 * several observers. All line data sits in one MutableStateFlow of LineEditState:
 * processViewModelEvents maps each LineEditAction to a transform of it, and the observe methods
 * derive de-duplicated views from it. initializeState must run before editing, because
 * operationState stays null until it restores a saved state, builds an empty new line or loads a
 * stored one. Edit operations leave through a PublishSubject, the map viewport through its own
 * flow, and online find results through LiveData that is fed back in as actions.
 */
package ui.lineedit

import analytics.ExploreAnalytics
import android.location.Location
import android.os.ParcelUuid
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.mapengine.ElevationService
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.MapViewport
import geomath.TileSource
import geomath.setScale
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import ui.feedback.FeedbackTriggersRepository
import ui.onlinefind.OnlineFindResultModel
import ui.settings.units.DistanceSystem
import util.OnboardingPrefs
import util.updateValue as updateFlowValue
import app.coordinates.DistanceFormatter
import java.util.Optional
import java.util.UUID

/**
 * isNewLine picks, in initializeState, between building an empty line and loading the line stored
 * under lineUuid. useCalculatedSegments decides whether loaded calculated segments are queued for
 * recalculation.
 */
class LineEditSharedViewModel(
    private val isNewLine: Boolean,
    private val lineUuid: UUID,
    private val useCalculatedSegments: Boolean,
    private val elevationLookup: ElevationService,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val eventAnalytics: AnalyticsEventTracker,
    private val mapProjectionFactory: TileSource,
    private val lineEditUtils: LineEditUtils,
    val distanceFormatter: DistanceFormatter,
    private val userAlertsRepository: OnboardingPrefs
) : ViewModel() {

    /**
     * Starts empty, so mapViewport() returns null until an UpdateInitialProjection or
     * UpdateProjection action arrives.
     */
    private val mapProjectionState = MutableStateFlow(Optional.empty<MapViewport>())
    /**
     * As a StateFlow it keeps only the last effect, hands it to each new collector, and does not
     * emit a value equal to the current one twice in a row.
     */
    private val mapEventState = MutableStateFlow<LineEditViewEffect>(LineEditViewEffect.NoAction)
    /**
     * A PublishSubject keeps nothing, so subscribers to operationsObservable receive only
     * operations sent after they subscribe.
     */
    private val editOperationSubject = PublishSubject.create<EditOperation>()
    /**
     * Set through .value, so it must be written on the main thread. Null means no pending result,
     * and liveStateStream drops that value.
     */
    private val onlineFindResultLiveData = MutableLiveData<OnlineFindResultModel?>(null)
    /**
     * The state starts with a null operationState, which initializeState reads as not yet
     * initialized. The third argument is true only for a new line whose creator instruction has
     * not been seen.
     */
    private val stateFlow: MutableStateFlow<LineEditState> = MutableStateFlow(
        LineEditState(
            null,
            RoutingMode.Calculated,
            isNewLine && !userAlertsRepository.hasSeenCourseCreatorInstruction(),
            DistanceSystem.US,
            null,
            null,
            GeoCoordinateSystem.defaultSystem()
        )
    )

    /**
     * Each change of the map settings (layers) visibility, delivered once; true opens the layers.
     */
    val loadingFlow = Channel<Boolean>(Channel.CONFLATED)
    val mapEventStream: StateFlow<LineEditViewEffect> = mapEventState.asStateFlow()
    val operationsObservable: Observable<EditOperation> = editOperationSubject.hide()
    val mapProjectionStream: Flow<Optional<MapViewport>> = mapProjectionState.asStateFlow()
    val stateStream: StateFlow<LineEditState> = stateFlow.asStateFlow()

    // Each online find result that arrives is applied as the selected place.
    val liveStateStream: Flow<Unit> =
        onlineFindResultLiveData.asFlow()
            .filterNotNull()
            .map { selectOnlineFindResult(it) }

    /**
     * Each observer on stateStream reads only the part of the state it needs, and
     * distinctUntilChanged keeps collectors from redrawing when an unrelated field changes.
     */
    fun observeOperationState() =
        stateStream
            .operationStateMap()
            .operationStateFilter()
            .operationStateMapNonNull()
            .distinctUntilChanged()

    fun observePointToDelete() =
        stateStream
            .pointToDeleteMap()
            .distinctUntilChanged()

    /**
     * Consecutive states that isSameRouteState judges equal are dropped before the mapping, so the
     * mapping step only runs on route changes.
     */
    fun observePointsAndDistance() =
        stateStream
            .pointsAndDistanceFilter()
            .distinctUntilChanged { old, new -> isSameRouteState(old, new) }
            .pointsAndDistanceMap(this)

    private fun recalculateOperationFor(courseSegments: List<CourseSegment>?): RecalculateOperation {
        // Only calculated segments are recalculated, and only when 'useCalculatedSegments' is set;
        // otherwise the recalculation set is empty.
        val filteredSegments = when (courseSegments) {
            null -> null
            else -> courseSegments.filter { it.routingMode == RoutingMode.Calculated }.map { it.segmentUuid }.toSet()
        }
        // For example, segments A (Calculated) and B (any other mode) give {A} when
        // useCalculatedSegments is set and an empty set when it is not. A null list also gives an
        // empty set.
        return RecalculateOperation(
            segments = when {
                useCalculatedSegments -> filteredSegments
                else -> null
            } ?: emptySet()
        )
    }

    // Resets each segment to its start and end points, dropping calculated points and elevations.
    fun resetSegmentPoints(): LineEditState {
        // The result is only returned; stateFlow itself is not changed here.
        val initialLineEditState = stateFlow.value

        val segmentList = initialLineEditState.operationState?.courseSegments ?: emptyList()
        val arrayList = ArrayList<CourseSegment>(segmentList.size)
        for (s in segmentList) {
            // A segment keeps exactly two points, its start and its end, whatever it held before.
            val gp = arrayOf(s.startPoint, s.endPoint)
            val segment = s.copy(
                genericPoints = listOf(*gp),
                elevations = emptyList()
            )
            arrayList.add(segment)
        }

        // With a null operationState the copy keeps it null, so the built list is dropped.
        val updatedState = initialLineEditState.copy(
            operationState = initialLineEditState.operationState?.copy(
                courseSegments = arrayList
            )
        )
        return updatedState
    }

    fun observeRouteCalculationInProgress() =
        stateStream
            .routeCalculationMap()
            .distinctUntilChanged()

    fun observeOperations(): Observable<EditOperation> =
        operationsObservable

    fun isRoutingModeButtonEnabled() =
        stateFlow.value.isRoutingModeButtonEnabled

    fun observeRoutingMode(): Flow<RoutingMode?> =
        stateStream
            .routingModeMap()
            .distinctUntilChanged()

    /**
     * States whose segments and mode are unchanged are dropped first. The derived distance is then
     * de-duplicated again, because different segments can give the same value.
     */
    fun observeSegmentsDistance() =
        stateStream
            .distinctUntilChanged { old, new ->
                SegmentsAndModeUnchanged(old, new)
            }
            .segmentsDistanceFilter()
            .segmentsDistanceMap(this).distinctUntilChanged()

    fun observeSelectedPoint() =
        stateStream
            .selectedPointMap()
            .distinctUntilChanged()

    fun observeShowHelp() =
        stateStream
            .showHelpMap()
            .distinctUntilChanged()

    fun observeState(): StateFlow<LineEditState> =
        stateStream

    fun observeMapEvents() =
        mapEventStream

    /**
     * Runs on Dispatchers.Main so that every write to stateFlow and the await on the loader finish
     * on the main thread.
     */
    suspend fun initializeState(savedState: LineEditState?) =
        withContext(Dispatchers.Main) {
            // The state we start with. Can pre-populate with a 'savedState'.
            // Basically the rule here is, if we have internal state, leave it alone, next!
            if (stateFlow.value.operationState != null) return@withContext

            if (savedState != null) {
                val operationState = savedState.operationState

                // A restored state queues every one of its segments for recalculation, whatever
                // their routing mode and whatever useCalculatedSegments says, unlike the loaded
                // path below.
                val recalculateList = when (operationState) {
                    null -> emptySet()
                    else -> operationState.courseSegments?.map { it.segmentUuid }?.toSet() ?: emptySet()
                }
                savedState.copy(
                    recalculateOperation = RecalculateOperation(
                        segments = recalculateList
                    )
                ).also { updatedState ->
                    stateFlow.value = updatedState
                }
                // Marked only after the state is built, so the help and tooltip flags still
                // reflect whether the instruction had been seen before this call.
                markCreatorInstructionSeen()
            } else {
                // Initialize the state based on our starter values. Depends on new, or not.
                if (isNewLine) {
                    // isHelpEnabled is true here, and the empty lists plus null selection give a
                    // line with no points and empty undo and redo history.
                    LineEditState.createInitialState(
                        isHelpEnabled = isNewLine,
                        disableTooltip = userAlertsRepository.hasSeenCourseCreatorInstruction()
                    ).copy(
                        operationState = OperationState(
                            uuid = ParcelUuid(lineUuid),
                            namedPoints = emptyList(),
                            courseSegments = emptyList(),
                            selected = null,
                            editedPoint = null,
                            originalEditedPoint = null,
                            undoStack = emptyList(),
                            redoStack = emptyList()
                        )
                    ).also { updatedState ->
                        stateFlow.value = updatedState
                    }
                    markCreatorInstructionSeen()
                } else {
                    // Suspends until the Rx source from the loader emits. If it errors, the error
                    // is thrown from this call and the state stays uninitialized.
                    lineEditUtils.loadLine(lineUuid)
                        .await()
                        .run {
                            // The loaded pair holds the segments first and the named points
                            // second.
                            val segments = this.first
                            val points = this.second

                            // isHelpEnabled is false on this path, because isNewLine is false in
                            // this branch.
                            LineEditState.createInitialState(
                                isHelpEnabled = isNewLine,
                                disableTooltip = userAlertsRepository.hasSeenCourseCreatorInstruction()
                            ).copy(
                                // load the line information here, will get set.
                                operationState = OperationState(
                                    uuid = ParcelUuid(lineUuid),
                                    namedPoints = points,
                                    courseSegments = segments,
                                    selected = null,
                                    editedPoint = null,
                                    originalEditedPoint = null,
                                    undoStack = emptyList(),
                                    redoStack = emptyList()
                                ),
                                recalculateOperation = recalculateOperationFor(segments)
                            ).also { updatedState ->
                                stateFlow.value = updatedState
                            }
                            markCreatorInstructionSeen()
                        }
                }
            }
        }

    fun learnMoreTooltipWasShown() {
        // Replaces the state with the result of LearnMoreTooltipWasShown, which
        // wasLearnMoreTooltipShown then reads back.
        stateFlow.updateFlowValue {
            LearnMoreTooltipWasShown(it)
        }
    }

    internal fun selectOnlineFindResult(searchResultModel: OnlineFindResultModel) {
        // Cleared first because LiveData hands its current value to every new observer, so a later
        // collector of liveStateStream would apply the same result again.
        onlineFindResultLiveData.value = null
        // The pending delete point is cleared before the found place becomes the selected
        // location, so the two don't conflict.
        processViewModelEvents(LineEditAction.UpdateDeletePoint(null))
        val point = GeoPointConverter.toGeoPoint2d(searchResultModel.position)
        processViewModelEvents(
            LineEditAction.UpdateSelectedPlaceLocation(
                point = point
            )
        )
    }

    fun submitOperation(editOperation: EditOperation) {
        editOperationSubject.onNext(editOperation)
    }

    fun setOnlineFindResult(model: OnlineFindResultModel) {
        onlineFindResultLiveData.value = model
    }

    fun processViewModelEvents(event: LineEditAction): LineEditViewEffect {
        // Each XUpdate value passed to updateValue acts as a function from the old LineEditState
        // to the new one. Every branch is synchronous, and the return value is always NoAction.
        when (event) {
            // Map projection changes here.
            is LineEditAction.UpdateInitialProjection ->
                mapProjectionState.value = initialProjection(event)

            // misc cases here.
            is LineEditAction.UpdateCoordinateSystem ->
                stateFlow.updateValue(EventPayloadUpdate(event))
            is LineEditAction.UpdateUnitsSettings ->
                stateFlow.updateValue(SecondaryUpdate(event))
            is LineEditAction.UpdateCalculationInProgress ->
                stateFlow.updateValue(SelectionFlagUpdate(event))
            is LineEditAction.UpdateInvalidZoomLevel ->
                stateFlow.updateValue(OverlayFlagUpdate(event))
            is LineEditAction.UpdateLastKnownLocation ->
                stateFlow.updateValue(OverlayUpdate(event))
            is LineEditAction.UpdateProjection ->
                mapProjectionState.value = event.projection
            is LineEditAction.UpdateViewModelState ->
                stateFlow.value = event.lineEditState

            // error state handling here.
            is LineEditAction.HandleErrorBannerEvents ->
                when (event.event) {
                    // Three banner events are handled; any other event leaves the state as it is.
                    ErrorBannerEvents.RoutePointsLimitReached -> stateFlow.updateValue(PointsLimitBannerUpdate)
                    ErrorBannerEvents.RoutePointsLimitNotReached -> {
                        val shouldNotReach = ErrorBannerStates.pointsLimitStates()
                        // The banner is hidden only if it is one of the points-limit banners, so a
                        // leftover event does not close an unrelated banner such as the
                        // recalculation one.
                        if (shouldNotReach.contains(stateFlow.value.errorBannerState)) {
                            stateFlow.updateValue(HideErrorBannerUpdate)
                        }
                    }
                    ErrorBannerEvents.RoutePointsCalculationLimitReached -> stateFlow.updateValue(RecalculationBannerUpdate)
                    else -> {}
                }
            is LineEditAction.UpdateOperationState ->
                stateFlow.updateValue(IndexUpdate(event))
            is LineEditAction.UpdateCourseSegment -> {
                // Without an operationState this starts from an empty list, so
                // CourseSegmentsUpdate receives no segments.
                val segments =
                    stateFlow.value.operationState?.courseSegments?.toMutableList() ?: arrayListOf()
                segments.indexOfFirst { event.segment.segmentUuid == it.segmentUuid }.also {
                    // A segment whose uuid matches none in the list is ignored, yet the unchanged
                    // list is still written back.
                    if (it != -1) {
                        segments[it] = event.segment
                    }
                }
                stateFlow.updateValue(CourseSegmentsUpdate(segments))
            }
            is LineEditAction.UpdateStartingBannerVisibility -> {
                val old = stateFlow.value
                // The banner visibility changes only while help is shown; otherwise the action
                // does nothing.
                if (old.showHelp) {
                    stateFlow.updateValue(SelectionUpdate(event))
                }
            }
            is LineEditAction.UpdateRoutingMode -> {
                // When the routing-mode button is disabled the requested mode is dropped without
                // notice.
                if (isRoutingModeButtonEnabled()) {
                    stateFlow.updateValue(RoutingModeUpdate(event, this))
                }
            }

            // map projection and viewport settings.
            is LineEditAction.UpdateProjectionSettings ->
                stateFlow.updateValue(PositionUpdate(event))

            // operation state here.
            is LineEditAction.TriggerViewEffect ->
                mapEventState.value = event.viewEffect
            is LineEditAction.RecalculateCourseSegments -> {
                // The state is updated before Recalculate is emitted, so subscribers that read
                // currentState() already see the recalculation state.
                stateFlow.updateValue(RecalculationUpdate)
                editOperationSubject.onNext(
                    Recalculate(segments = event.segments)
                )
            }
            is LineEditAction.UpdateDeletePoint ->
                stateFlow.updateValue(RouteUpdate(event))
            is LineEditAction.UpdateSelectedPlaceLocation ->
                stateFlow.updateValue(AlternateRouteUpdate(event))

            // for UI only changes and updates.
            is LineEditAction.MapSettingsVisibilityChanged -> {
                stateFlow.updateValue(FlagLastUpdate(event))
                // The channel is conflated, so trySend does not block, and a receiver that falls
                // behind sees only the latest visibility.
                loadingFlow.trySend(event.isShown)
            }
        }
        return LineEditViewEffect.NoAction
    }

    fun saveLine(lineUuid: UUID, isNew: Boolean) {
        // Saving needs an initialized state with at least two named points. Otherwise it returns
        // without saving and without changing state.
        val operationState = stateFlow.value.operationState ?: return
        val namedPoints = operationState.namedPoints ?: return
        if (namedPoints.size < 2) return

        val segmentsList = stateFlow.value.operationState?.courseSegments ?: listOf()
        // Points are converted using the state's map coordinate system before they are handed to
        // the saver. The segments go over unchanged.
        val transceiverPoints = namedPoints.transformPoints(stateFlow.value.mapCoordinateSystem)
        lineEditUtils.saveLine(lineUuid, transceiverPoints, segmentsList, isNew)
        // Clearing operationState ends the edit session, and a later initializeState will build
        // the state again instead of keeping it.
        processViewModelEvents(
            LineEditAction.UpdateViewModelState(
                stateFlow.value.copy(operationState = null)
            )
        )
        // analytics.
        if (isNew) {
            // feedback
            feedbackTriggersRepository.onTrigger(FeedbackTriggersRepository.Trigger.CourseCreated)
            // analytics
            eventAnalytics.logEvent(
                ExploreAnalytics.Event.CreateEntity,
                ExploreAnalytics.Parameter.EntityType.Course,
                ExploreAnalytics.Parameter.Context.MapControl
            )
        }
    }

    // True for undo, redo and recalculate operations, or when not above the correct zoom level.
    fun isStateChangeSkipped(editOperation: EditOperation) =
        editOperation in listOf(Undo, Redo) || editOperation is Recalculate || !isAboveCorrectZoomLevel()

    /**
     * flowOn moves the filtering and mapping upstream to Dispatchers.Default, while collection
     * stays on the caller's dispatcher.
     */
    fun observeInvalidZoomLevelOverlay() =
        stateStream.invalidZoomLevelFilterNot().invalidZoomLevelMap()
            .distinctUntilChanged().flowOn(Dispatchers.Default)

    // Replaces the flow's value with the result of the given transform.
    private fun MutableStateFlow<LineEditState>.updateValue(block: (LineEditState) -> LineEditState) {
        // A plain read, transform and write of the value; collectors see only the final state.
        val oldState = this.value
        val updatedState = block(oldState)
        this.value = updatedState
    }

    // Marks the course creator instruction as seen.
    private fun markCreatorInstructionSeen() {
        // Reads first, so the preference is written only once, on the first call that finds it
        // unset.
        if (!userAlertsRepository.hasSeenCourseCreatorInstruction()) {
            userAlertsRepository.setHasSeenCourseCreatorInstruction(true)
        }
    }

    // Whether the learn-more tooltip was already shown.
    fun wasLearnMoreTooltipShown() =
        stateFlow.value.wasLearnMoreTooltipShown

    fun observeCanSave() =
        stateStream.canSaveMap()
            .distinctUntilChanged()

    fun currentState() =
        stateFlow.value

    fun observeErrorBanner() =
        stateStream
            .errorBannerMap()
            .distinctUntilChanged()

    /**
     * For example, with no saved center in the state and a null event center, the viewport centres
     * on GeoMath.defaultPoint().
     */
    private fun initialProjection(event: LineEditAction.UpdateInitialProjection): Optional<MapViewport> {
        // The state's center and scale win; the event's values are the fallback.
        val mapCenter = stateFlow.value.mapCenter ?: event.initialCenter
        val mapScale = stateFlow.value.mapScale ?: event.initialScale
        val geoPoint = mapCenter?.let { GeoPointConverter.toGeoPoint2d(it) } ?: GeoMath.defaultPoint()
        // The tile is built with the fixed argument 15. The event's bounds and the chosen scale
        // are applied afterwards, and that scale may be null.
        val mapProjection = mapProjectionFactory.getTile(
            geoPoint,
            15
        )
        mapProjection.displayBounds = event.mapBounds
        mapProjection.setScale(mapScale)
        // ofNullable yields an empty Optional if the factory returns null, and that empty value is
        // stored as the projection.
        return Optional.ofNullable(mapProjection)
    }

    // Waits for the first matching state and returns its segments.
    suspend fun getInitialSegments(): List<CourseSegment> =
        InitialSegmentsFilter(stateStream).first().operationState?.courseSegments ?: emptyList()

    /**
     * Read from the current state, and isStateChangeSkipped depends on it when it is called.
     */
    fun isAboveCorrectZoomLevel() =
        stateFlow.value.isAboveCorrectZoomLevel

    fun currentLocation(): Location? =
        stateFlow.value.lastLocation

    /**
     * Null until a projection has been set.
     */
    fun mapViewport(): MapViewport? =
        mapProjectionState.value.orElse(null)

    fun observeMapProjection() =
        mapProjectionStream

    /**
     * Not de-duplicated, so collectors receive every state change, even when the visibility stays
     * the same.
     */
    fun observeMapSettingsVisibility() =
        stateStream
            .mapSettingsVisibilityMap()

    // The number of points in the line.
    fun observeNumberOfPoints() =
        NumberOfPointsFilter(stateStream)
            .numberOfPointsMap()
            .distinctUntilChanged()

    /**
     * Each collector drives selectOnlineFindResult, so online results are applied only while
     * something collects this flow.
     */
    fun observeLiveState() =
        liveStateStream

    /**
     * Null before initializeState finishes and again after saveLine.
     */
    fun currentOperationState() =
        stateFlow.value.operationState
}
