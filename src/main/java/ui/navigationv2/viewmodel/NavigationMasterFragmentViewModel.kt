/*
 * Drives the navigation card shown over the map by turning UI calls and device streams into
 * NavigationEvent values. The events pass one at a time through a pre-processing chain and the
 * view state's reduce, and each resulting before-and-after pair goes to NavigationStateCollector.
 * viewStateFlow holds the card state and the navigation item that every path reads, and it is
 * mirrored to LiveData for the fragment; dialogs, pickers and close requests go out as one-shot
 * SingleUseValue LiveData. Starting navigation sends a start request per device and syncs library
 * items the device asks for. Each running sync is kept per unit, so a later start or retry on that
 * unit cancels it first.
 */
package ui.navigationv2.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.qos.logback.classic.Logger
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus
import com.garmin.explore.sync.library.device.DeviceSyncService
import app.device.UnitId
import app.coordinates.TimeIntervalFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import navigation.NavigationData
import app.navigation.NavigationCardViewModelState
import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import app.obnotix.NavigationNotifier
import app.logger.LoggerFacade
import logging.Logger2
import ui.map.MapSettingsRepository
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.navigationv2.util.toNavigationState
import util.CoroutineDispatcherProvider
import util.SingleUseValue
import util.pairWithPrevious
import util.throttleLatest
import util.updateValue

class NavigationMasterFragmentViewModel(
    internal val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val navigationNotifications: NavigationNotifier,
    private val navigationManager: NavigationDelegate,
    private val mapSettingsRepository: MapSettingsRepository,
    private val deviceSyncService: DeviceSyncService,
    private val legacyTimeIntervalFormatter: TimeIntervalFormatter,
    private val navigationStateRepository: NavigationStateRepository,
    private val context: Context
) : ViewModel() {

    /**
     * Set by the UI through setBottomSheetStateFlow; its values are read as "is expanded" by the
     * two wait methods. While it is null those waits return at once.
     */
    private var bottomSheetCollectionFlow: Flow<Boolean>? = null

    /**
     * Default MutableSharedFlow with no replay and no buffer. An event emitted while no collector
     * is subscribed is dropped. While the collector is still busy with the previous event, emit
     * suspends, so events are handled strictly one after another.
     */
    private val actionFlow = MutableSharedFlow<NavigationEvent>()

    /**
     * Single source of truth for the card: the view state plus the navigation item and queued
     * units that later starts read back.
     */
    internal val viewStateFlow = MutableStateFlow(NavigationCardViewModelState(NavigationViewState.Idle))

    /**
     * Throttled mirror of viewStateFlow's view state, filled by addNavigationViewStateListener.
     */
    private val navigationLiveData = MutableLiveData<NavigationViewState>()
    val navigationCardViewState: LiveData<NavigationViewState>
        get() = navigationLiveData

    /**
     * One-shot requests to the fragment, such as confirming a device selection or moving to the
     * map page.
     */
    private val selectionLiveData = MutableLiveData<SingleUseValue<NavigationEvent>>()
    val selectionItem: LiveData<SingleUseValue<NavigationEvent>>
        get() = selectionLiveData

    /**
     * One-shot picker requests posted by showPicker.
     */
    private val pickerLiveData = MutableLiveData<SingleUseValue<PickerProperties>>()
    val pickerProperties: LiveData<SingleUseValue<PickerProperties>>
        get() = pickerLiveData

    /** Asks the status page to offer navigation on the other devices; posted by AdditionalDevicesDetectedCollector, which nothing builds yet (additional devices reset the card). */
    val showAdditionalDevicesDetected = MutableLiveData<SingleUseValue<Boolean>>()

    /**
     * Posted by requestClose; the value carries no data, only the request.
     */
    private val closeLiveData = MutableLiveData<SingleUseValue<Unit>>()
    val closeEvent: LiveData<SingleUseValue<Unit>>
        get() = closeLiveData

    // true asks the bottom sheet to collapse, false asks it to expand
    private val bottomSheetStateFlow = MutableSharedFlow<Boolean>()

    /**
     * Running library syncs keyed by unit, so cancelPendingSync can stop one. It is a concurrent
     * map because syncs are started from coroutines on the io dispatcher.
     */
    private val pendingSyncJobs = ConcurrentHashMap<UnitId, Deferred<Boolean>>()

    /**
     * The logger name is the app's logger string resource with "#ExploreNavigation" appended.
     */
    internal val logger: Logger = LoggerFacade.getLogger(
        context.resources.getString(R.string.explore_logger_name) + "#ExploreNavigation"
    )

    companion object {}

    /**
     * Each listener is launched into viewModelScope and lives until the ViewModel is cleared. The
     * saved-state restore is launched last, after every collector has been started.
     */
    init {
        addNavigationViewStateListener()
        addViewStateChangeListener()
        addNavigationManagerListener()
        addLeadDeviceDisconnectedListener()
        addSyncingRouteListener()
        addAdditionalNavigationDevicesDetectedListener()
        addTrackingStateListener()
        addNavigationStoppedForDevicesListener()
        addNavigationActionListener()
        handleInitialNavigationCardState()
    }

    /**
     * Action pipeline: pre-process the event, which may rewrite it or wait for the bottom sheet.
     * Then reduce it against the current state. Events the state does not accept yield null and
     * are dropped by mapNotNull without any transition.
     */
    private fun addNavigationActionListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            actionFlow
                .map { action -> preProcessNavigationAction(action) }
                .mapNotNull { action -> getViewStateTransition(action) }
                .flowOn(dispatcherProvider.main)
                .collect(NavigationStateCollector(this@NavigationMasterFragmentViewModel))
        }
    }

    /**
     * Starts navigation for one item on one unit. Any thrown failure is reported and swallowed, so
     * one failing unit does not stop the callers that loop over several units.
     */
    private suspend fun tryStartNavigationOnDevice(
        unitId: UnitId,
        navigationItem: NavigationItem,
        makeLeadDevice: Boolean
    ) {
        try {
            logger.info("startNavigationForItem unitId: $unitId, navigationItem: $navigationItem, makeLeadDevice: $makeLeadDevice")
            // An earlier sync for this unit is cancelled and awaited first, so its result cannot
            // arrive after the new request.
            cancelPendingSync(unitId)
            val status = navigationCapableDevicesHelper.sendStartNavigationRequest(unitId, navigationItem, false)
            "New Navigation Flow: SendStartNavigationResponse for $unitId :$status"
            // NeedItem means the device lacks the item. Only library items can be synced to it;
            // any other item kind is reported as a failed sync straight away.
            if (status == NavigationResponseStatus.NeedItem) {
                if (navigationItem is NavigationItem.LibraryItem) {
                    processNavigationAction(NavigationEvent.Syncing(unitId))
                    if (awaitSyncNavigationItemForDevice(unitId, navigationItem)) {
                        processNavigationAction(NavigationEvent.SyncItemToDeviceFinished(unitId))
                    } else {
                        processNavigationAction(NavigationEvent.SyncItemToDeviceFailed(unitId))
                    }
                } else {
                    processNavigationAction(NavigationEvent.SyncItemToDeviceFailed(unitId))
                }
            }
            // The lead device is set after the start request and any sync have finished, whatever
            // the response status was.
            if (makeLeadDevice) {
                navigationCapableDevicesHelper.makeLeadDevice(unitId)
            }
        } catch (e: Throwable) {
            Logger2.report(e)
        }
    }

    /**
     * Each device state map is reduced to the units with a non-null state. Each of those becomes a
     * NavigationDataReceived event, so every emission can produce several events.
     */
    private fun addNavigationManagerListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigationManager.observeState
                .map { navigationStates ->
                    navigationStates.mapNotNull { (unitId, state) -> state?.let { unitId to it.toNavigationState() } }.toMap()
                }
                .collect { navigationInfos ->
                    navigationInfos.forEach { (unitId, navigationInfo) ->
                        updateNavigationInfo(unitId, navigationInfo)
                    }
                }
        }
    }

    /**
     * Swaps the two attribute types' positions in the saved order, for example [A, B, C] with old
     * A and new C gives [C, B, A]. If either type is absent, the list is saved back unchanged.
     * With duplicates, only the first occurrence of each is touched.
     */
    fun swapAttributeTypes(oldAttributeType: AttributeType, newAttributeType: AttributeType) {
        val attributes = mapSettingsRepository.getNavigationAttributesOrdered().toMutableList()
        val oldIndex = attributes.indexOf(oldAttributeType).takeIf { it >= 0 }
        if (oldIndex != null) {
            val newIndex = attributes.indexOf(newAttributeType).takeIf { it >= 0 }
            if (newIndex != null) {
                attributes[newIndex] = oldAttributeType
                attributes[oldIndex] = newAttributeType
            }
        }
        mapSettingsRepository.setNavigationAttributesOrdered(attributes)
    }

    /**
     * Each distinct set of stopped units emits one NavigationStopped event per unit in it.
     */
    private fun addNavigationStoppedForDevicesListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigationCapableDevicesHelper.getStoppedNavigatingDevices()
                .distinctUntilChanged()
                .collect { unitIds ->
                    unitIds.forEach { processNavigationAction(NavigationEvent.NavigationStopped(it)) }
                }
        }
    }

    /**
     * Suspends until the UI's bottom sheet flow reports a not-expanded value.
     */
    suspend fun waitForBottomSheetToBeCollapsed() {
        bottomSheetCollectionFlow?.filter { isExpanded -> !isExpanded }?.first()
    }

    /**
     * The fragment's LiveData gets the view state through throttleLatest and postValue, so it may
     * skip intermediate states that pass quickly.
     */
    private fun addNavigationViewStateListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            viewStateFlow
                .map { it.viewState }
                .throttleLatest()
                .collect { navigationLiveData.postValue(it) }
        }
    }

    /**
     * Only real changes of view state reach ViewStateChangeCollector, paired with the state before
     * them.
     */
    private fun addViewStateChangeListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            viewStateFlow
                .map { it.viewState }
                .distinctUntilChanged()
                .pairWithPrevious()
                .collect(ViewStateChangeCollector(this@NavigationMasterFragmentViewModel))
        }
    }

    /**
     * Suspends until the UI's bottom sheet flow reports an expanded value.
     */
    suspend fun waitForBottomSheetToBeExpanded() {
        bottomSheetCollectionFlow?.filter { isExpanded -> isExpanded }?.first()
    }

    /**
     * Each unit that starts syncing a route from the device produces a SyncingRouteFromDevice
     * event.
     */
    private fun addSyncingRouteListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigationCapableDevicesHelper.getSyncingNavigationLineFlow()
                .collect { unitId ->
                    processNavigationAction(NavigationEvent.SyncingRouteFromDevice(unitId))
                }
        }
    }

    private fun addTrackingStateListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigationCapableDevicesHelper.getInReachTrackingFlow()
                .collect(TrackingStateCollector(this@NavigationMasterFragmentViewModel))
        }
    }

    /**
     * The sync runs as a child Deferred so it can be cancelled from outside through
     * pendingSyncJobs. The entry is removed once the result is in.
     */
    private suspend fun awaitSyncNavigationItemForDevice(
        unitId: UnitId,
        navigationItem: NavigationItem.LibraryItem
    ): Boolean = coroutineScope {
        val deferred = async { navigationCapableDevicesHelper.syncNavigationItemWithRetry(unitId, navigationItem) }
        pendingSyncJobs[unitId] = deferred
        val isSynced = deferred.await()
        pendingSyncJobs.remove(unitId)
        isSynced
    }

    // Cancels a sync that is still running for the device and waits for it to finish
    private suspend fun cancelPendingSync(unitId: UnitId) {
        pendingSyncJobs[unitId]?.cancelAndJoin()
    }

    /**
     * Returns the pair of the current state and the state reduce gives for the action. It returns
     * null when reduce does not accept the action.
     */
    internal fun getViewStateTransition(action: NavigationEvent): Pair<NavigationViewState, NavigationViewState>? {
        val currentViewState = viewStateFlow.value.viewState
        val nextViewState = currentViewState.reduce(action)
        return if (nextViewState != null) currentViewState to nextViewState else null
    }

    fun observeConnectedDevices() = navigationCapableDevicesHelper.observeConnectedDevices()

    /** The registered devices that can navigate, as the device selection page lists them. */
    fun observeCompatibleDevices() = navigationCapableDevicesHelper.compatibleDevicesListStream

    /**
     * Reads the current value without suspending, unlike the flow getters.
     */
    fun getCurrentNavigationViewState(): NavigationViewState = viewStateFlow.value.viewState

    suspend fun getDeviceName(unitId: UnitId) = navigationCapableDevicesHelper.getInReachDeviceName(unitId)

    /**
     * Emits the first tracked unit whenever the card is in InReachTracking with at least one
     * tracked unit. Other states are skipped.
     */
    fun getInReachDeviceTrackingUnitIdFlow(): Flow<UnitId> =
        getNavigationViewStateFlow().mapNotNull {
            (it as? NavigationViewState.InReachTracking)?.trackingUnitIds?.firstOrNull()
        }

    fun getNavigationCardViewModelState(): NavigationCardViewModelState = viewStateFlow.value

    fun getNavigationCardViewModelStateFlow(): StateFlow<NavigationCardViewModelState> = viewStateFlow.asStateFlow()

    fun getNavigationItem(): NavigationItem? = viewStateFlow.value.navigationItem

    /**
     * Distinct view states only, so collectors see each state once per change.
     */
    fun getNavigationViewStateFlow(): Flow<NavigationViewState> =
        viewStateFlow.map { it.viewState }.distinctUntilChanged()

    fun getDefaultIntervalText(): String = legacyTimeIntervalFormatter.formatDuration(600L)

    /**
     * Restores a card state saved earlier, once. A state naming a lead device is used only if the
     * navigation manager still has a last event for that unit. A restored CheckDevice state also
     * restarts navigation on its lead device.
     */
    private fun handleInitialNavigationCardState() {
        viewModelScope.launch(dispatcherProvider.main) {
            val savedState = navigationStateRepository.get()
            val viewState = savedState?.viewState
            val leadDeviceUnitId = when (viewState) {
                is NavigationViewState.CheckDevice -> viewState.leadDeviceUnitId
                is NavigationViewState.NavigationStatus -> viewState.leadDevice
                else -> null
            }

            if (savedState != null &&
                (leadDeviceUnitId == null || navigationManager.getLastEvent(leadDeviceUnitId) != null)
            ) {
                viewStateFlow.value = savedState
                if (viewState is NavigationViewState.CheckDevice) {
                    startNavigationForItem(listOf(viewState.leadDeviceUnitId))
                }
            }

            // The saved state is cleared whether or not it was used, so it is never restored
            // twice.
            navigationStateRepository.set(null)
        }
    }

    /**
     * With exactly one connected compatible device that already leads a navigation, the item is
     * stored and the user is asked to confirm. In that case nothing else runs, including the move
     * to the map. With zero, or two or more, devices the card is reset before starting.
     */
    fun handleNavigationButtonClick(
        navigationItem: NavigationItem,
        navigationStarterSource: NavigationStarterSource
    ) {
        logger.info("handleNavigationButtonClick navigationItem: $navigationItem, navigationStarterSource: $navigationStarterSource")
        viewModelScope.launch(dispatcherProvider.main) {
            if (navigationCapableDevicesHelper.getConnectedCompatibleDevicesList().size != 1) {
                processNavigationAction(NavigationEvent.Reset)
                startNavigationFromApp(navigationItem)
            } else {
                // The lead device is the active unit whose navigation is marked primary; with
                // none, the single device takes the normal start path.
                val leadDeviceUnitId = navigationManager.activeUnits.firstOrNull { navigationManager.getUnitNavigation(it)?.isPrimaryNavigation == true }
                if (leadDeviceUnitId != null) {
                    setNavigationItem(navigationItem)
                    val deviceName = navigationCapableDevicesHelper.getConnectedCompatibleDevicesList()
                        .firstOrNull { it.unitId == leadDeviceUnitId }
                        ?.displayName ?: ""
                    selectionLiveData.postValue(
                        SingleUseValue(NavigationEvent.ConfirmDeviceSelection(leadDeviceUnitId, deviceName))
                    )
                    return@launch
                }
                startNavigationFromApp(navigationItem)
            }
            // Map-page starts stay where they are; starts from other pages also ask the fragment
            // to open the map.
            if (navigationStarterSource != NavigationStarterSource.MapPage) {
                selectionLiveData.postValue(SingleUseValue(NavigationEvent.NavigateToMap))
            }
        }
    }

    // Collapses or expands the bottom sheet when the action moves the card to a new state
    private suspend fun handleTransitionToNavigationStatusState(action: NavigationEvent) {
        val viewState = viewStateFlow.value.viewState
        val isCheckDevice = viewState is NavigationViewState.CheckDevice
        val unitId = when (viewState) {
            is NavigationViewState.CheckDevice -> viewState.leadDeviceUnitId
            is NavigationViewState.InReachTracking -> viewState.leadDeviceUnitId
            else -> null
        }
        val isNavigationInfoReceived = isCheckDevice &&
            (action is NavigationEvent.NavigationDataReceived || action is NavigationEvent.NavigationStartedFromDevice) &&
            action.unitId == unitId
        val isInReachTrackingOpened = viewState is NavigationViewState.InReachTracking &&
            viewState.trackingUnitIds.size == 1 &&
            (action is NavigationEvent.OpenInReachTracking || action is NavigationEvent.TrackingStateChanged) &&
            action.unitId == viewState.trackingUnitIds.first()

        if (isNavigationInfoReceived || isInReachTrackingOpened) {
            // Emitting on the shared flow suspends until the UI collectors take the value; with
            // none subscribed it returns at once.
            bottomSheetStateFlow.emit(true)
            waitForBottomSheetToBeCollapsed()
        }
        if (viewState !is NavigationViewState.InReachTracking) {
            return
        }
        bottomSheetStateFlow.emit(false)
        waitForBottomSheetToBeExpanded()
    }

    /**
     * Only an InReachTracking card with a lead device asks the device; every other case answers
     * false.
     */
    suspend fun isInReachTrackingActiveOnLeadDevice(): Boolean {
        val inReachTracking = getCurrentNavigationViewState() as? NavigationViewState.InReachTracking
        if (inReachTracking != null) {
            val unitId = inReachTracking.leadDeviceUnitId
            if (unitId != null) {
                return navigationCapableDevicesHelper.isInReachTrackingActive(unitId)
            }
        }
        return false
    }

    fun requestClose() {
        closeLiveData.postValue(SingleUseValue(Unit))
    }

    fun getBottomSheetCollapseFlow(): SharedFlow<Boolean> = bottomSheetStateFlow.asSharedFlow()

    /**
     * Order matters: DeviceSelected can become ContinueWithNewNavigationSession in the second
     * step, which the third step then fills in. The bottom sheet step sees the final event.
     */
    internal suspend fun preProcessNavigationAction(action: NavigationEvent): NavigationEvent {
        val otherDeviceAction = shouldShowOtherTelviTiaDeviceState(action)
        val confirmationAction = shouldShowDeviceSelectionConfirmation(otherDeviceAction)
        val processedAction = shouldShowInReachTrackingPage(confirmationAction)
        handleTransitionToNavigationStatusState(processedAction)
        return processedAction
    }

    /**
     * Emits from a new coroutine, so callers never wait for the pipeline. Events sent from
     * separate calls may still queue behind a suspended pre-processing step.
     */
    fun processNavigationAction(action: NavigationEvent) {
        viewModelScope.launch(dispatcherProvider.main) {
            actionFlow.emit(action)
        }
    }

    /**
     * The card shows Syncing at once. The restart runs on the io dispatcher with the stored item
     * and makes this unit the lead; without a stored item nothing is restarted.
     */
    fun retrySync(unitId: UnitId) {
        processNavigationAction(NavigationEvent.Syncing(unitId))
        logger.info("retrySync unitId: $unitId")
        viewModelScope.launch(dispatcherProvider.io) {
            val navigationItem = viewStateFlow.value.navigationItem
            if (navigationItem != null) {
                tryStartNavigationOnDevice(unitId, navigationItem, true)
            }
        }
    }

    fun setBottomSheetStateFlow(flow: Flow<Boolean>?) {
        bottomSheetCollectionFlow = flow
    }

    /**
     * Only the navigation item changes; the view state is kept.
     */
    private fun setNavigationItem(navigationItem: NavigationItem) {
        viewStateFlow.updateValue { it.copy(navigationItem = navigationItem) }
    }

    /**
     * Active once the device reports the session started (its route is ready).
     */
    private fun isNavigationActive(sessionStatus: NavigationSessionStatus?): Boolean =
        sessionStatus is NavigationSessionStatus.StartedStatus

    /**
     * A DeviceSelected unit that is not navigating yet goes straight to a new session without the
     * tracking page flag. A unit that is already navigating gets a confirmation dialog, and the
     * original event still goes on to the reducer.
     */
    private suspend fun shouldShowDeviceSelectionConfirmation(action: NavigationEvent): NavigationEvent {
        if (action !is NavigationEvent.DeviceSelected) {
            return action
        }
        if (!navigationManager.activeUnits.contains(action.unitId)) {
            return NavigationEvent.ContinueWithNewNavigationSession(action.unitId, false)
        }
        val deviceName = navigationCapableDevicesHelper.getConnectedCompatibleDevicesList()
            .firstOrNull { it.unitId == action.unitId }
            ?.displayName ?: ""
        selectionLiveData.postValue(
            SingleUseValue(NavigationEvent.ConfirmDeviceSelection(action.unitId, deviceName))
        )
        return action
    }

    /**
     * The flag is decided per device by the helper and copied into the event for the reducer.
     */
    private suspend fun shouldShowInReachTrackingPage(action: NavigationEvent): NavigationEvent {
        if (action !is NavigationEvent.ContinueWithNewNavigationSession) {
            return action
        }
        val showInReachTrackingPage = navigationCapableDevicesHelper.shouldShowInReachTrackingPageForDevice(action.unitId)
        return action.copy(showInReachTracking = showInReachTrackingPage)
    }

    /**
     * Waits for the first device state map that includes the requested unit; if the flow ends
     * first, the result is null and the event is kept. Then it looks for another unit with a
     * session in progress. For example, a check on A while B has a started session becomes
     * NavigationStartedFromDevice for B, and while B is still starting it becomes
     * OtherDeviceHasNavigation for B.
     */
    private suspend fun shouldShowOtherTelviTiaDeviceState(action: NavigationEvent): NavigationEvent {
        if (action !is NavigationEvent.CheckDeviceRequested) {
            return action
        }
        val nextNavigationState = navigationManager.observeState
            .firstOrNull { it.containsKey(action.unitId) }
        val otherNavigatingDevice = nextNavigationState?.mapNotNull { (unitId, state) -> state?.let { unitId to it } }
            ?.firstOrNull { (unitId, state) -> unitId != action.unitId && state.sessionStatus.isInProgress }
        if (otherNavigatingDevice != null) {
            val (unitId, state) = otherNavigatingDevice
            return if (isNavigationActive(state.sessionStatus)) {
                NavigationEvent.NavigationStartedFromDevice(unitId, state.toNavigationState())
            } else {
                NavigationEvent.OtherDeviceHasNavigation(unitId)
            }
        }
        return action
    }

    /**
     * Posted as a single-use value so the picker opens once even if observers re-subscribe.
     */
    fun showPicker(pickerProperties: PickerProperties) {
        pickerLiveData.postValue(SingleUseValue(pickerProperties))
    }

    /**
     * Uses the first tracked unit, else the lead device; with neither it does nothing.
     */
    fun openInReachTracking() {
        val inReachTracking = viewStateFlow.value.viewState as? NavigationViewState.InReachTracking
        if (inReachTracking != null) {
            val unitId = inReachTracking.trackingUnitIds.firstOrNull() ?: inReachTracking.leadDeviceUnitId
            if (unitId != null) {
                processNavigationAction(NavigationEvent.OpenInReachTracking(unitId))
            }
        }
    }

    /**
     * Same unit choice as openInReachTracking. The request is sent on the io dispatcher, and
     * nothing is sent outside the InReachTracking state.
     */
    fun startInReachTrackingOnDevice(changeToDefaultInterval: Boolean) {
        logger.info("startInReachTrackingOnDevice changeToDefaultInterval: $changeToDefaultInterval")
        val inReachTracking = getCurrentNavigationViewState() as? NavigationViewState.InReachTracking
        if (inReachTracking != null) {
            val unitId = if (inReachTracking.trackingUnitIds.isNotEmpty()) {
                inReachTracking.trackingUnitIds.first()
            } else {
                inReachTracking.leadDeviceUnitId
            }
            if (unitId != null) {
                viewModelScope.launch(dispatcherProvider.io) {
                    navigationCapableDevicesHelper.sendStartInReachTracking(unitId, changeToDefaultInterval)
                }
            }
        }
    }

    /**
     * Whether the unit the tracking page is for (the first tracked unit, else the lead device) is navigating.
     */
    fun isCurrentDeviceNavigating(): Boolean {
        val inReachTracking = getCurrentNavigationViewState() as? NavigationViewState.InReachTracking ?: return false
        val unitId = inReachTracking.trackingUnitIds.firstOrNull() ?: inReachTracking.leadDeviceUnitId
        return navigationManager.activeUnits.contains(unitId)
    }

    /**
     * Skips tracking for the unit the tracking page is for; the reducer then goes on to navigation.
     */
    fun startNavigationOnFirstDevice() {
        val inReachTracking = getCurrentNavigationViewState() as? NavigationViewState.InReachTracking ?: return
        val unitId = inReachTracking.trackingUnitIds.firstOrNull() ?: inReachTracking.leadDeviceUnitId
        processNavigationAction(NavigationEvent.SkipTracking(unitId))
    }

    /**
     * Returns once the start job is launched, not when the devices answer. The job reads the item
     * when it runs, does nothing without one, and starts the units one after another, each waiting
     * for its own sync.
     */
    internal suspend fun startNavigationForItem(unitIds: List<UnitId>, makeLeadDevice: Boolean = true) {
        logger.info("startNavigationForItem unitIds: $unitIds, makeLeadDevice: $makeLeadDevice")
        viewModelScope.launch(dispatcherProvider.io) {
            val navigationItem = viewStateFlow.value.navigationItem ?: return@launch
            unitIds.forEach { unitId ->
                tryStartNavigationOnDevice(unitId, navigationItem, makeLeadDevice)
            }
        }
    }

    /**
     * The item is stored even when null. A single connected device is selected directly; zero, or
     * two or more, reset the card so a device can be chosen. Fixed positions save their location,
     * and library items also save their scale, for the map. Any navigation notification is
     * cancelled.
     */
    suspend fun startNavigationFromApp(navigationItem: NavigationItem?) {
        logger.info("startNavigationFromApp navigationItem: $navigationItem")
        viewStateFlow.updateValue { it.copy(navigationItem = navigationItem) }
        val connectedDevices = navigationCapableDevicesHelper.getCompatibleDevicesList()
            .filter { it.connectionStatus == ConnectionStatus.CONNECTED }
        val connectedDevice = if (connectedDevices.size == 1) connectedDevices.first() else null
        processNavigationAction(
            connectedDevice?.unitId?.let { NavigationEvent.DeviceSelected(it) }
                ?: NavigationEvent.Reset
        )
        if (navigationItem is NavigationItem.FixedPosition) {
            mapSettingsRepository.setNavigationItemLocation(navigationItem.parcelablePosition)
        } else if (navigationItem is NavigationItem.LibraryItem) {
            mapSettingsRepository.setNavigationItemLocation(navigationItem.centerPoint)
            mapSettingsRepository.setNavigationItemScale(navigationItem.scale)
        }
        navigationNotifications.cancelNavigationNotification()
    }

    /**
     * Device data does not change the state directly; it goes through the same action pipeline as
     * every other event.
     */
    internal fun updateNavigationInfo(unitId: UnitId, navigationInfo: NavigationData) {
        processNavigationAction(NavigationEvent.NavigationDataReceived(unitId, navigationInfo))
    }

    /**
     * Starts every connected device that is not already navigating, none as lead. For example,
     * connected {A, B, C} with A navigating and B needing the tracking page starts C now, queues
     * {B} and opens the tracking page for B.
     */
    fun startNavigationOnAllDevices() {
        logger.info("startNavigationOnAllDevices")
        viewModelScope.launch(dispatcherProvider.main) {
            val unitIds = navigationCapableDevicesHelper.getConnectedCompatibleDevicesList()
                .map { it.unitId }
                .toSet() - navigationCapableDevicesHelper.getNavigatingDevices()
            val inReachUnitIds = unitIds.filter { navigationCapableDevicesHelper.shouldShowInReachTrackingPageForDevice(it) }
            if (inReachUnitIds.isEmpty()) {
                startNavigationForItem(unitIds.toList(), false)
                return@launch
            }
            // Devices that show the inReach tracking page are started separately
            startNavigationForItem((unitIds - inReachUnitIds).toList(), false)
            viewStateFlow.updateValue { it.copy(queuedUnitIds = inReachUnitIds) }
            processNavigationAction(NavigationEvent.GoToTrackingPage(inReachUnitIds))
        }
    }

    /**
     * Fire-and-forget; use stopNavigationAndWaitDeviceResponse to suspend until the helper's stop
     * returns.
     */
    fun stopNavigation(unitId: UnitId, stopRunningSync: Boolean) {
        logger.info("stopNavigation unitId: $unitId, stopRunningSync: $stopRunningSync")
        viewModelScope.launch(dispatcherProvider.main) {
            navigationCapableDevicesHelper.stopNavigation(unitId, stopRunningSync)
        }
    }

    suspend fun stopNavigationAndWaitDeviceResponse(unitId: UnitId, stopRunningSync: Boolean = true) {
        logger.info("stopNavigationAndWaitDeviceResponse unitId: $unitId, stopRunningSync: $stopRunningSync")
        navigationCapableDevicesHelper.stopNavigation(unitId, stopRunningSync)
    }

    /**
     * Any detection of further navigation devices resets the card.
     */
    private fun addAdditionalNavigationDevicesDetectedListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            navigationCapableDevicesHelper.additionalNavigationDevicesFlow()
                .collect {
                    processNavigationAction(NavigationEvent.Reset)
                }
        }
    }

    /**
     * Stops navigation when the lead device of a NavigationStatus card drops out of the connected
     * units. The check reruns whenever either the lead or the connected list changes, so the same
     * missing lead can be stopped again. Running syncs are stopped too through the default
     * argument.
     */
    private fun addLeadDeviceDisconnectedListener() {
        viewModelScope.launch(dispatcherProvider.main) {
            val leadDeviceFlow = getNavigationViewStateFlow().mapNotNull {
                (it as? NavigationViewState.NavigationStatus)?.leadDevice
            }
            val connectedUnitIdsFlow = navigationCapableDevicesHelper.observeConnectedDevices()
                .asFlow()
                .map { unitIds -> unitIds.toList() }
            leadDeviceFlow
                .combine(connectedUnitIdsFlow) { leadDevice, connectedUnitIds ->
                    leadDevice.takeIf { it !in connectedUnitIds }
                }
                .collect { disconnectedLeadDevice ->
                    if (disconnectedLeadDevice != null) {
                        stopNavigationAndWaitDeviceResponse(disconnectedLeadDevice)
                    }
                }
        }
    }

    /**
     * The card is told first that the lead stopped. The device stop request then leaves running
     * syncs alone.
     */
    fun stopNavigationOnLeadDevice() {
        logger.info("stopNavigationOnLeadDevice")
        viewModelScope.launch(dispatcherProvider.main) {
            val leadDeviceUnitId = navigationManager.activeUnits.firstOrNull { navigationManager.getUnitNavigation(it)?.isPrimaryNavigation == true }
            if (leadDeviceUnitId != null) {
                processNavigationAction(NavigationEvent.NavigationStopped(leadDeviceUnitId))
                stopNavigation(leadDeviceUnitId, false)
            }
        }
    }
}
