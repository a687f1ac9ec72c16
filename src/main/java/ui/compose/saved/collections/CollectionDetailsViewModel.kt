/*
 * Backs a collection details screen by holding one mutable UI state and merging the stored
 * collection, its library items, the chosen sort, GPX presence and navigation-device availability
 * into it. The init block starts collectors that keep user location, distance units and China map
 * mode current. loadCollectionDetails must be called with a collection UUID before the name, items
 * and bounding rectangle appear. Map overlay ratio, visibility and focus are separate state flows
 * that the UI both writes and reads. Clicks and events are wrapped in SingleUseValue and exposed
 * through null-filtered flows.
 */
package ui.compose.saved.collections

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.AppSettings
import app.settings2.UnitPreferences
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import geomath.GeoMath
import geomath.GeoRect2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import location.ExploreLocationManager
import java.util.UUID
import ui.compose.saved.library.LibraryClick
import ui.compose.saved.library.LibraryState
import ui.compose.saved.library.LibraryUiState
import ui.compose.saved.library.TabItem
import ui.compose.saved.library.sortLibraryItems
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference
import ui.gpx.GpxFeature
import ui.map.ChinaMapModeSettingsRepository
import ui.navigationv2.util.NavigationCapableDevicesHelper
import util.SingleUseValue

class CollectionDetailsViewModel(
    private val collectionDao: CollectionLineStore,
    private val settingsRepository: AppSettings,
    private val unitsSettingsRepository: UnitPreferences,
    private val locationManager: ExploreLocationManager,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val gpxFeature: GpxFeature,
    private val resources: Resources,
    private val chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository,
    private val savedTabHelper: SavedTabHelper
) : ViewModel() {

    /**
     * Starts false until setGpxPresence reports a presence, and loadCollectionDetails reads it as
     * a combine input, so the share option stays hidden until then.
     */
    private val gpxInstalledState = MutableStateFlow(false)
    /**
     * Seeded with the last known point and the current measures preference so it has values before
     * the observers first emit; the location and distance observers replace these fields later.
     */
    private val libraryState = MutableStateFlow(
        LibraryState(
            userLocation = locationManager.getLastKnownGeoPoint(),
            distanceSystem = unitsSettingsRepository.measuresPreference.get()
        )
    )
    /**
     * The initial state carries only the stored sort and the three tabs; uuid, name, items and mbr
     * stay at their defaults until loadCollectionDetails emits.
     */
    private val detailsUiState: MutableStateFlow<CollectionDetailsUiState> = MutableStateFlow<CollectionDetailsUiState>(CollectionDetailsUiState(libraryUiState =
                                                                                                                       LibraryUiState(selectedSortPreference = settingsRepository.collectionItemsSort,
                                                                                                                                      tabs = listOf(TabItem.Data,
                                                                                                                                      TabItem.Waypoints,
                                                                                                                                      TabItem.Lines)
                                                                                                                                                     )))
    private val detailsUiStateFlow = detailsUiState.asStateFlow()
    private val mapOverlayRatioState = MutableStateFlow(0.59f)
    private val mapVisibleState = MutableStateFlow(false)
    private val mapFocusedState = MutableStateFlow(false)
    /**
     * Holds null until the first event, and collectionEvents filters that null out, so collectors
     * see nothing before onCollectionEvent is called.
     */
    private val collectionEventState = MutableStateFlow<SingleUseValue<CollectionDetailsEvent>?>(null)
    private val libraryClickState = MutableStateFlow<SingleUseValue<LibraryClick>?>(null)

    /**
     * Each observer launches its own coroutine in viewModelScope, so all three are cancelled when
     * the view model is cleared.
     */
    init {
        observeUserLocation()
        observeDistanceSystem()
        observeChinaMapMode()
    }

    fun onSortSelected(selectedOption: SortPreference) {
        // Only persists the choice; the new order reaches the screen through
        // collectionItemsSortFlow, which loadCollectionDetails combines.
        settingsRepository.setCollectionItemsSort(selectedOption)
    }

    fun updateMapOverlayRatio(ratio: Float) {
        mapOverlayRatioState.value = ratio
    }

    fun setMapVisible(visible: Boolean) {
        // MutableStateFlow already ignores equal values, so this guard only skips a redundant
        // write.
        if (mapVisibleState.value != visible) {
            mapVisibleState.value = visible
        }
    }

    fun setMapFocused(focused: Boolean) {
        if (mapFocusedState.value != focused) {
            mapFocusedState.value = focused
        }
    }

    fun collectionItemsSortFlow(): Flow<SortPreference> {
        return settingsRepository.collectionItemsSortObservable.asFlow()
    }

    fun setGpxPresence(presence: GpxFeature.Presence) {
        // Any presence other than INSTALLED, including states still in progress, counts as not
        // installed.
        gpxInstalledState.value =
            when(presence) {
                GpxFeature.Presence.INSTALLED -> true
                else -> false
            }
    }

    fun observeUserLocation() {
        val userLocationFlow = locationManager.defaultLocationObservable()
        // Collected on the IO dispatcher, and distinctUntilChanged drops repeated locations so
        // libraryState is not rewritten for the same position.
        viewModelScope.launch(Dispatchers.IO) {
            userLocationFlow.asFlow().distinctUntilChanged().collect { newLocation ->
                // Without a known position the default point is used
                libraryState.update {
                    it.copy(userLocation = newLocation.point ?: GeoMath.invalidPoint)
                }
            }
        }
    }

    fun observeDistanceSystem() {
        viewModelScope.launch(Dispatchers.IO) {
            val distanceSystemFlow = unitsSettingsRepository.measuresObservable
            distanceSystemFlow.asFlow().distinctUntilChanged().collect { newSystem ->
                libraryState.update { it.copy(distanceSystem = newSystem) }
            }
        }
    }

    fun observeChinaMapMode() {
        // Only chinaMapModeValue is changed through copy, and the collector in
        // loadCollectionDetails copies just its own four fields, so neither overwrites the other.
        viewModelScope.launch {
            chinaMapModeSettingsRepository.observeChinaMapMode().asFlow().collect { enabled ->
                detailsUiState.update { state ->
                    state.copy(chinaMapModeValue = enabled)
                }
            }
        }
    }

    fun getCollectionDetailsMbr(): Flow<GeoRect2> {
        // Emits on every change to the details state, not only when mbr changes, so a subscriber
        // may receive the same rectangle several times.
        return detailsUiState.map { state -> state.mbr }
    }

    fun collectionEvents(): Flow<SingleUseValue<CollectionDetailsEvent>> {
        return collectionEventState.filterNotNull()
    }

    fun libraryClicks(): Flow<SingleUseValue<LibraryClick>> {
        return libraryClickState.filterNotNull()
    }

    fun mapOverlayRatio(): Flow<Float> {
        return mapOverlayRatioState
    }

    fun mapVisible(): Flow<Boolean> {
        return mapVisibleState
    }

    fun mapFocused(): Flow<Boolean> {
        return mapFocusedState
    }

    fun detailsUiStateStream(): StateFlow<CollectionDetailsUiState> {
        return detailsUiStateFlow
    }

    fun onCollectionEvent(click: CollectionDetailsEvent) {
        collectionEventState.value = SingleUseValue(click)
    }

    fun onLibraryClick(click: LibraryClick) {
        libraryClickState.value = SingleUseValue(click)
    }

    /**
     * Each call launches a new collector. combine emits nothing until all five sources have
     * produced a value, so a devices stream or collection lookup that never emits keeps the screen
     * at its initial state.
     */
    fun loadCollectionDetails(collectionUuid: UUID) {
        viewModelScope.launch {
            combine(
                collectionDao.observeCollection(collectionUuid).asFlow(),
                savedTabHelper.libraryItemsListFlowByCollectionUuid(collectionUuid),
                collectionItemsSortFlow(),
                gpxInstalledState.asStateFlow(),
                navigationCapableDevicesHelper.compatibleDevicesListStream.asFlow()
                    .map { devices -> devices.isNotEmpty() }
            ) { collection, (dataItems, waypointItems, mbr, tagsCreatedDateFlow), sort, isGpxInstalled, isRequiredDeviceInstalled ->
                val dataItemsMap = dataItems.associateBy { it.uuid }
                // When a UUID appears in both maps, the data item wins because it is checked
                // first; entries in neither map are dropped by mapNotNull.
                val wayPointsMap = waypointItems.associateBy { it.uuid }
                // Collection entries are looked up among data items first, then waypoints, and carry the date they were added
                val itemsWithTags = tagsCreatedDateFlow.mapNotNull { (uuid, tagsCreatedDate) ->
                    (dataItemsMap[uuid] ?: wayPointsMap[uuid])?.copy(tagCreatedDate = tagsCreatedDate)
                }
                val tabs = listOf(TabItem.Data, TabItem.Waypoints, TabItem.Lines)
                // Counts come from the full item lists, not from the tag-matched list, so they can
                // exceed the number of rows shown.
                val totalCount = dataItems.size + waypointItems.size
                val dataCount = dataItems.size
                val waypointsCount = waypointItems.size
                // Sorting applies only to the tag-matched items, using the sort value emitted in
                // this same combine pass.
                val sortedDataItems = itemsWithTags.sortLibraryItems(sort)
                // For example, with 3 data items and 2 waypoints: numberOfItems is 5,
                // numberOfWaypoints is 2, numberOfLines is 3, and the share option appears only if
                // GPX is installed, because 5 is greater than 0.
                val libraryUiState = LibraryUiState(
                    selectedSortPreference = sort,
                    libraryItems = sortedDataItems,
                    numberOfItems = totalCount,
                    numberOfWaypoints = waypointsCount,
                    numberOfLines = dataCount,
                    tabs = tabs,
                    shouldShowNavigateOption = isRequiredDeviceInstalled,
                    shouldShowShareOption = (dataItems.size + waypointItems.size > 0) && isGpxInstalled,
                )

                // A blank name such as whitespace alone is replaced by the unnamed-collection
                // string. Only uuid, name, libraryUiState and mbr from this value are copied into
                // the live state, so chinaMapModeValue is kept.
                CollectionDetailsUiState(
                    uuid = collection.uuid,
                    name = collection.name.ifBlank { resources.getString(R.string.collection_name_unnamed) },
                    libraryUiState = libraryUiState,
                    mbr = mbr
                )
            }.flowOn(Dispatchers.IO)
                .collect { detailsState ->
                    detailsUiState.update { currentState ->
                        currentState.copy(
                        uuid = detailsState.uuid,
                        name = detailsState.name,
                        libraryUiState = detailsState.libraryUiState,
                        mbr = detailsState.mbr)
                    }
                }
        }
    }
}
