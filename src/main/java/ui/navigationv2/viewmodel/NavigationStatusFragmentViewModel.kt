/*
 * Builds the single state behind the navigation status card from four unit-preference streams and
 * a combined navigation stream, and exposes it both as a snapshot and as LiveData. Each preference
 * listener overwrites only its own field of the shared state flow. The navigation listener joins
 * sync status, the primary navigating device, stopping units and connected units, and then
 * resolves a destination name, possibly through the collection store. It then rebuilds the
 * device-related fields. Nothing updates except the initial date until startListening is called
 * with the parent navigation ViewModel.
 */
package ui.navigationv2.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus
import com.garmin.explore.deviceinteraction.navigation.ErrorType
import com.garmin.explore.deviceinteraction.navigation.toSessionStatusFromState
import com.garmin.explore.library.datastore.CollectionLineStore
import geolocation.GeolocationPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import app.navigation.NavigationViewState
import tuple.Quintuple
import ui.navigationv2.adapter.NavigationHeaderState
import ui.navigationv2.model.NavigationItem
import ui.stringformat.DateFormatter
import app.settings2.UnitPreferences
import util.CoroutineDispatcherProvider
import util.Clock
import util.updateValue
import java.util.UUID

/**
 * ViewModel for the navigation status card.
 *
 * It aggregates navigation session state, connected device metadata and user preferences
 * (distance system, coordinate format, bearing reference and datum) into a single [NavigationCardInfo]
 * state.
 */
class NavigationStatusFragmentViewModel(
    private val navigationManager: NavigationDelegate,
    private val unitsSettingsRepository: UnitPreferences,
    private val exploreDeviceManager: ExploreDeviceManager,
    private val collectionDao: CollectionLineStore,
    private val dateFormatter: DateFormatter,
    private val geolocationPreferences: GeolocationPreferences,
    private val dispatchers: CoroutineDispatcherProvider,
    dateProvider: Clock,
) : ViewModel() {

    /**
     * Starts with only the current date set, and every listener changes it through copy, so fields
     * written by one listener survive updates from the others.
     */
    private val uiState: MutableStateFlow<NavigationCardInfo> = MutableStateFlow(
        NavigationCardInfo(currentDate = dateProvider.now()),
    )

    /** Returns the current navigation card state snapshot. */
    fun getState() = uiState.value

    /** Live-data stream of the navigation card state. */
    fun getStateLiveData() = uiState
        .asLiveData()

    /**
     * Wires up observers for unit preferences and navigation events, starting their collection.
     *
     * @param navigationMasterFragmentViewModel the parent navigation ViewModel, used to obtain the
     * navigation view state and the current [ui.navigationv2.model.NavigationItem].
     */
    fun startListening(navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel) {
        // Each call launches its own coroutine in viewModelScope, so all collectors stop when the
        // ViewModel is cleared; the preference listeners are independent of the navigation
        // listener and can fill their fields before any device is known.
        addDistanceSystemListener()
        addCoordinateFormatListener()
        addBearingReferenceListener()
        addDatumListener()
        addNavigationStateListener(navigationMasterFragmentViewModel)
    }

    private fun addBearingReferenceListener() {
        // The Rx observable is turned into a Flow and collected on the main dispatcher, and each
        // emission replaces only bearingReference.
        viewModelScope.launch(dispatchers.main) {
            unitsSettingsRepository.bearingObservable.asFlow().collect { bearing ->
                uiState.updateValue { it.copy(bearingReference = bearing) }
            }
        }
    }

    private fun addCoordinateFormatListener() {
        viewModelScope.launch(dispatchers.main) {
            unitsSettingsRepository.coordinateFormatObservable.asFlow().collect { format ->
                uiState.updateValue { it.copy(coordinateFormat = format) }
            }
        }
    }

    private fun addDatumListener() {
        viewModelScope.launch(dispatchers.main) {
            unitsSettingsRepository.datumObservable.asFlow().collect { datum ->
                uiState.updateValue { it.copy(datum = datum) }
            }
        }
    }

    private fun addDistanceSystemListener() {
        viewModelScope.launch(dispatchers.main) {
            unitsSettingsRepository.measuresObservable.asFlow().collect { distanceSystem ->
                uiState.updateValue { it.copy(distanceSystem = distanceSystem) }
            }
        }
    }

    private fun addNavigationStateListener(
        navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel,
    ) {
        // Any view state other than NavigationStatus, or one whose isSyncing is not true, maps to
        // false.
        val isNavigationLineSyncing = navigationMasterFragmentViewModel.getNavigationViewStateFlow()
            .map { navigationStatus ->
                (navigationStatus as? NavigationViewState.NavigationStatus)?.isSyncing == true
            }

        val selectedDevice =
            navigationManager
                .observeState
                .mapNotNull {
                    // Takes the first entry flagged as primary navigation and skips null states;
                    // if no entry qualifies, mapNotNull drops the emission, so the card keeps its
                    // previous device data.
                    val primaryDevice = it.entries.firstOrNull { (_, navState) ->
                        navState?.isPrimaryNavigation == true
                    } ?: return@mapNotNull null
                    val deviceId = primaryDevice.key
                    val navState = primaryDevice.value ?: return@mapNotNull null
                    // The primary unit id must match a known device; an unknown id also drops the
                    // emission rather than clearing the card.
                    val device = exploreDeviceManager.getAllDevices()
                        .firstOrNull { locatable -> locatable.unitId == deviceId }
                        ?: return@mapNotNull null
                    return@mapNotNull Pair(device, navState)
                }

        // Used only to test whether the selected unit's id is among the units being stopped.
        val deviceNavStatusFlow = navigationManager.stoppingUnits

        // Yields the ids of every unit whose state reports isConnected true; despite the name, it
        // feeds the connected check in the collector.
        val isNavigationStoppingFlow = navigationManager.observeState.map { states ->
            states.filterValues { it?.isConnected == true }.keys
        }

        // combine emits nothing until all four flows have emitted at least once, then re-emits
        // whenever any one changes; the Pair from selectedDevice is unpacked here into device and
        // state.
        val stateFlow = combine(
            isNavigationLineSyncing,
            selectedDevice,
            deviceNavStatusFlow,
            isNavigationStoppingFlow,
        ) { isSyncing, (device, navState), deviceNavStatus, isNavigationStopping ->
            Quintuple(isSyncing, device, navState, deviceNavStatus, isNavigationStopping)
        }

        // collect handles emissions one at a time, so a slow store lookup in
        // resolveDestinationName delays every later card update.
        viewModelScope.launch(dispatchers.main) {
            // Destructuring is positional. The fourth value comes from stoppingUnits and is
            // checked for stopping ids, and the fifth holds the navigating units that are
            // connected.
            stateFlow.collect { (isSyncing, device, state, stopDeviceUnitIds, connectedDeviceUnitIds) ->
                val currentNavigationItem =
                    navigationMasterFragmentViewModel.getNavigationItem()
                // Only a FixedPosition item carries a destination name here; any other item gives
                // null.
                val destinationName =
                    (currentNavigationItem as? NavigationItem.FixedPosition)?.destinationName
                val parsedDestinationName =
                    resolveDestinationName(state, destinationName)
                // For example, if the stopping units contain the selected unit id, the header
                // becomes StoppingNav regardless of the device's navigation state.
                val isNavigationStopping = stopDeviceUnitIds.contains(device.unitId)
                val isDeviceConnected = connectedDeviceUnitIds.contains(device.unitId)

                uiState.updateValue {
                    buildCardInfo(
                        it,
                        device.displayName,
                        state,
                        parsedDestinationName,
                        isNavigationStopping,
                        isSyncing,
                        isDeviceConnected,
                    )
                }
            }
        }
    }

    /**
     * The numeric fields fall back to the previous card value when the device sends null.
     * Destination, bearing and compassBearing are always replaced, even with null.
     */
    private fun buildCardInfo(
        current: NavigationCardInfo,
        deviceName: String,
        state: NavigationDeviceState,
        destinationName: String?,
        isNavigationStopping: Boolean,
        isNavigationLineSyncing: Boolean,
        isDeviceConnected: Boolean,
    ): NavigationCardInfo {
        val navState = state.navigationState
        // A raw bearing outside the accepted range becomes null, so the card shows no bearing
        // rather than the raw value.
        val bearing = navState.bearing?.let { rawBearing ->
            if (isInvalidBearing(rawBearing)) null else rawBearing
        }
        // Checks run in priority order: stopping beats everything. For StartNav, syncing beats
        // off-course, which beats navigating. For instance, a StartNav state that is off course
        // while the line syncs shows SyncingNavigationLine.
        val navigationHeaderState = when {
            isNavigationStopping -> NavigationHeaderState.StoppingNav
            navState.state == NavigationState.StateType.StartNav -> {
                when {
                    isNavigationLineSyncing -> NavigationHeaderState.SyncingNavigationLine
                    navState.offCourse == true -> NavigationHeaderState.OffCourse
                    else -> NavigationHeaderState.Navigating
                }
            }
            // A null state type fails both checks and ends in NavigationFailed.
            navState.state?.isAcquiringGps() == true -> NavigationHeaderState.AcquiringGps
            navState.state?.isCalculationFailed() == true -> NavigationHeaderState.NavigationCalculationFailed
            else -> NavigationHeaderState.NavigationFailed
        }

        return current.copy(
            deviceName = deviceName,
            destination = destinationName,
            navigationHeaderState = navigationHeaderState,
            bearing = bearing,
            compassBearing = state.compassBearing,
            speed = navState.speed ?: current.speed,
            elevation = state.elevation ?: current.elevation,
            movingAvg = navState.movingAvg ?: current.movingAvg,
            movingTime = navState.movingTime ?: current.movingTime,
            timeToDestination = navState.timeToDest ?: current.timeToDestination,
            distance = navState.distanceToDest ?: current.distance,
            isDeviceConnected = isDeviceConnected,
        )
    }

    /**
     * Both GpsOff and GpsNoFix count as acquiring GPS.
     */
    private fun NavigationState.StateType.isAcquiringGps() = toSessionStatusFromState().let {
        it == NavigationSessionStatus.DeviceError(ErrorType.GpsOff) || it == NavigationSessionStatus.DeviceError(ErrorType.GpsNoFix)
    }

    private fun NavigationState.StateType.isCalculationFailed() =
        toSessionStatusFromState() == NavigationSessionStatus.DeviceError(ErrorType.CalculationError)

    /** Int.MAX_VALUE and values above 359999 mark a bearing that is not available. */
    private fun isInvalidBearing(bearing: Int): Boolean {
        // For example, 359999 is kept, while 360000 and Int.MAX_VALUE both make the bearing null.
        return bearing == Int.MAX_VALUE || bearing > 359999
    }

    /**
     * Resolves the destination name from the device's navigation state: a stored item's name when
     * a uuid is present, otherwise the name sent in from the parent, the name the device returned,
     * or the state's own destinationName.
     */
    private suspend fun resolveDestinationName(
        navigationDeviceState: NavigationDeviceState,
        destinationName: String?,
    ): String? {
        val destinationId = navigationDeviceState.navigationItemUuid
        val deviceReturnedLineName =
            navigationDeviceState.deviceReturnedDestinationName?.takeIf { it.isNotEmpty() }
        val hasCoodinates = navigationDeviceState.navigationPoint != null

        // A non-null uuid decides the result alone. For a waypoint or line type the name comes
        // from the store, and any other type returns null without reaching the fallbacks below.
        if (destinationId != null) {
            return when (navigationDeviceState.destinationType) {
                NavigationType.SavedWaypoint -> getWaypointName(destinationId)
                NavigationType.SavedLine -> getLineName(destinationId)
                else -> null
            }
        } else if (navigationDeviceState.destinationType == NavigationType.Position && hasCoodinates) {
            // A plain position uses the name from the current FixedPosition item, but only when
            // the state carries a navigation point.
            return destinationName
        } else if (navigationDeviceState.destinationType == NavigationType.DeviceLine && deviceReturnedLineName != null) {
            // An empty name returned by the device was turned into null above, so that case falls
            // through to the state's destinationName.
            return deviceReturnedLineName
        }
        return navigationDeviceState.destinationName
    }

    /**
     * Returns null when the line is not stored. A null or blank name is replaced by the line's
     * formatted timestamp.
     */
    private suspend fun getLineName(lineId: UUID) =
        collectionDao.getLineSuspend(lineId)?.let { lineEntity ->
            lineEntity.name?.takeIf { it.isNotBlank() } ?: dateFormatter.format(lineEntity.timestamp)
        }

    /**
     * The same rule applies to waypoints: a blank name shows the formatted timestamp, and a
     * missing waypoint gives null.
     */
    private suspend fun getWaypointName(waypointUuid: UUID) =
        collectionDao.getWaypointSuspend(waypointUuid)?.let { waypointEntity ->
            waypointEntity.name.takeIf { it.isNotBlank() }
                ?: dateFormatter.format(waypointEntity.timestamp)
        }

    companion object
}
