/*
 * Drives the library screen by merging the saved items and waypoints, the stored sort order and
 * whether any navigation-capable device is connected into one LibraryUiState. A separate state
 * holds the last user location and the unit system. Coroutines launched from init on
 * viewModelScope feed both states from Rx streams turned into flows, and they end when the view
 * model is cleared. A sort change is written to settings and reaches the UI only through the
 * settings observable, while item clicks are stored as single-use values for the screen to
 * collect.
 */
package ui.compose.saved.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import geomath.GeoMath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import location.ExploreLocationManager
import app.settings.AppSettings
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference
import ui.gpx.GpxFeature
import ui.navigationv2.util.NavigationCapableDevicesHelper
import app.settings2.UnitPreferences
import util.SingleUseValue

class LibraryViewModel(
    private val settingsRepository: AppSettings,
    private val unitsSettingsRepository: UnitPreferences,
    private val locationManager: ExploreLocationManager,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val gpxFeature: GpxFeature,
    private val savedTabHelper: SavedTabHelper
) : ViewModel() {
    /**
     * The screen shows this state until combine in initLibraryState first emits, so every field
     * not set here keeps the default from LibraryUiState.
     */
    private val _uiState: MutableStateFlow<LibraryUiState> =
        MutableStateFlow(
            LibraryUiState(
                selectedSortPreference = settingsRepository.librarySort,
                tabs = listOf(
                    TabItem.Data,
                    TabItem.Waypoints,
                    TabItem.Lines
                ),
                shouldShowShareOption = gpxFeature.presence == GpxFeature.Presence.INSTALLED
            )
        )

    private val distanceState = MutableStateFlow(
        LibraryState(
            locationManager.getLastKnownGeoPoint(),
            unitsSettingsRepository.measuresPreference.get()
        )
    )

    private val clickState: MutableStateFlow<SingleUseValue<LibraryClick>?> = MutableStateFlow(null)
    val clicks: Flow<SingleUseValue<LibraryClick>?> = clickState.asStateFlow()

    /**
     * Each call only launches a coroutine and returns at once, so all three sources start
     * collecting in parallel.
     */
    init {
        userLocationListener()
        distanceSystemListener()
        initLibraryState()
    }

    private fun distanceSystemListener() {
        viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged skips repeats of the same unit setting. Both listeners write
            // distanceState from IO threads, and update changes only its own field, so neither
            // listener overwrites the other's value.
            unitsSettingsRepository.measuresObservable.asFlow().distinctUntilChanged().collect {
                distanceState.update { state -> state.copy(distanceSystem = it) }
            }
        }
    }

    private fun sortPreferenceFlow(): Flow<SortPreference> {
        return settingsRepository.librarySortObservable.asFlow()
    }

    private fun userLocationListener() {
        val locationInfo =
            locationManager.defaultLocationObservable()
        viewModelScope.launch(context = Dispatchers.IO) {
            locationInfo.asFlow().distinctUntilChanged().collect { location ->
                // Without a known position the default point is used
                distanceState.update {
                    it.copy(userLocation = location.point ?: GeoMath.invalidPoint)
                }
            }
        }
    }

    val uiState: State<LibraryUiState>
        @Composable get() = _uiState.collectAsState()

    fun onAction(click: LibraryEvent) {
        when (click) {
            is LibraryEvent.LibrarySort -> setSortPreference(click.selectedOption)
        }
    }

    fun onItemClick(click: LibraryClick) {
        // The StateFlow keeps only the latest click, so a collector that falls behind sees just
        // the most recent one.
        clickState.value = SingleUseValue(click)
    }

    private fun setSortPreference(newPreference: SortPreference) {
        // The UI is not changed here. The new value comes back through librarySortObservable into
        // the combine in initLibraryState.
        settingsRepository.setLibrarySort(newPreference)
    }

    /**
     * Every call launches another collector that writes to the same _uiState.
     */
    fun initLibraryState() {
        viewModelScope.launch {
            // combine emits only after all three sources have emitted at least once, and then
            // again whenever any one of them changes.
            combine(
                savedTabHelper.libraryItemsListFlow(),
                sortPreferenceFlow(),
                navigationCapableDevicesHelper.compatibleDevicesListStream
                    .map { it.isNotEmpty() }
                    .asFlow()
            ) { (items, waypoints), sortPreference, isNavigationCapable ->
                val tabItems = listOf(
                    TabItem.Data,
                    TabItem.Waypoints,
                    TabItem.Lines
                )
                // For example, 3 items and 2 waypoints give allItemsCount 5, waypointsCount 2 and
                // dataItemsCount 3.
                val allItemsCount = items.size + waypoints.size
                val waypointsCount = waypoints.size
                val dataItemsCount = items.size
                // The items are placed ahead of the waypoints, and sortLibraryItems then sets the
                // final order.
                val allItems = items + waypoints
                val sortedItems = allItems.sortLibraryItems(sortPreference)
                // A whole new state is built each time, so a share flag set by
                // onGpxPresenceChanged is replaced by gpxFeature.presence on the next emission.
                LibraryUiState(
                    selectedSortPreference = sortPreference,
                    libraryItems = sortedItems,
                    numberOfItems = allItemsCount,
                    numberOfWaypoints = waypointsCount,
                    numberOfLines = dataItemsCount,
                    tabs = tabItems,
                    shouldShowNavigateOption = isNavigationCapable,
                    shouldShowShareOption = gpxFeature.presence == GpxFeature.Presence.INSTALLED,
                )
            }.flowOn(Dispatchers.IO).collect { _uiState.value = it }
        }
    }

    fun onGpxPresenceChanged(presence: GpxFeature.Presence) {
        // Only the share flag changes, and update keeps the rest of the current state as it is.
        _uiState.update {
            it.copy(shouldShowShareOption = presence == GpxFeature.Presence.INSTALLED)
        }
    }
}
