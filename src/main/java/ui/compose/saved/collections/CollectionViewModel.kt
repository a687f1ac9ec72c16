/*
 * Keeps the collections list state. The sort option is stored in AppSettings and mirrored in a
 * state flow. The collection list and its count come from SavedTabHelper once observeCollections
 * is called. Location updates from the location manager start as soon as the object is built and
 * are kept in a separate state flow.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import geomath.GeoMath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import location.ExploreLocationManager
import app.settings.AppSettings
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference

class CollectionViewModel(
    private val savedTabHelper: SavedTabHelper,
    private val settingsRepository: AppSettings,
    private val locationManager: ExploreLocationManager
) : ViewModel() {
    private val uiStateFlow = MutableStateFlow(
        CollectionUiState(sortOption = settingsRepository.collectionsSort)
    )
    private val locationStateFlow = MutableStateFlow(
        LocationState(declination = locationManager.getLastKnownGeoPoint())
    )
    /**
     * Stays null until observeCollections receives its first list, so collectors can tell "not
     * loaded" apart from zero.
     */
    private val countState = MutableStateFlow<Int?>(null)

    init {
        // Location collection starts at construction, while collections wait for an explicit
        // observeCollections call.
        observeUserLocation()
    }

    val count: Flow<Int?> = countState.asStateFlow()

    /**
     * Each composable read collects the state flow into Compose State and recomposes on every
     * update.
     */
    val uiState: State<CollectionUiState>
        @Composable get() = uiStateFlow.collectAsState()

    /**
     * The choice is saved to settings before the UI state changes, so a new instance built later
     * starts from the same option.
     */
    fun setSortOption(option: SortPreference) {
        settingsRepository.setCollectionsSort(option)
        uiStateFlow.update { it.copy(sortOption = option) }
    }

    /**
     * Each collected list replaces the one in the UI state and sets the count. A list of 3
     * collections gives count 3. Each call launches another collector in viewModelScope.
     */
    fun observeCollections() {
        viewModelScope.launch(Dispatchers.IO) {
            savedTabHelper.collectionListFlow().collect {
                uiStateFlow.update { state -> state.copy(collections = it) }
                countState.value = it.size
            }
        }
    }

    private fun observeUserLocation() {
        // share() makes later subscribers reuse one upstream subscription, and
        // distinctUntilChanged drops consecutive equal emissions before the state is updated.
        val locationInfo = locationManager.defaultLocationObservable().share()
        viewModelScope.launch(Dispatchers.Main) {
            locationInfo.asFlow().distinctUntilChanged().collect {
                // A fix without a point is stored as GeoMath.invalidPoint rather than skipped.
                locationStateFlow.value =
                    locationStateFlow.value.withPoint(it.point ?: GeoMath.invalidPoint)
            }
        }
    }

    companion object
}
