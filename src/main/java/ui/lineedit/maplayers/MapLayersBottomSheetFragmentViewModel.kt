/*
 * Builds the map layer list for a bottom sheet by combining three streams: the selected map type
 * from MapConnectionManager, the loaded map types, and the names from ExploreMapDownloadManager.
 * Each combined result becomes a MapLayersState that is held in _state and read as LiveData.
 * changeSelectedMapType sends a new choice back to the connection manager but does not change
 * _state itself.
 */
package ui.lineedit.maplayers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.mapdownload.toMapTypes
import com.garmin.mapengine.MapConnectionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import map.MapType
import map.download.ExploreMapDownloadManager
import map.fromGarminMapType
import map.toGarminMapType

class MapLayersBottomSheetFragmentViewModel(
    private val mapConnectionManager: MapConnectionManager,
    private val exploreMapDownloadManager: ExploreMapDownloadManager
) : ViewModel() {

    /**
     * combine emits only after all three flows have emitted once, so _state stays empty until
     * then; the list drops hidden types and sorts by sortOrder ascending.
     */
    private val stateFlow = combine(
        mapConnectionManager.stateFlow.map { it?.let { garminMapType -> garminMapType.fromGarminMapType() } },
        mapConnectionManager.getLoadedConnectionsStreamForMapLayerList().asFlow().map { list ->
            list.toMapTypes()
                .filter { !it.isHidden }.sortedBy { it.sortOrder }
        },
        exploreMapDownloadManager.getMapTypeNames().asFlow()
    ) { selectedMapType: MapType?, mapTypes: List<MapType>, mapTypeNames: Map<MapType, String> ->
        // Map types without a known name are left out of the layer list
        val mapLayerStates = mapTypes.mapNotNull {
            // Example: types [A, B, C] with names only for A and C give rows A and C.
            mapTypeNames[it]?.let { name ->
                MapLayerData(it, name, it == selectedMapType, it.isSnapEnabled)
            }
        }
        MapLayersState(selectedMapType, mapLayerStates)
    }

    private val _state = MutableStateFlow<MapLayersState>(MapLayersState())
    /**
     * Each read makes a new LiveData over _state.
     */
    val state: LiveData<MapLayersState>
        get() = _state.asLiveData()

    init {
        viewModelScope.launch {
            stateFlow.collect {
                _state.value = it
            }
        }
    }

    /**
     * Any change to the selection reaches the list only through mapConnectionManager.stateFlow.
     */
    fun changeSelectedMapType(mapType: MapType) {
        viewModelScope.launch {
            mapConnectionManager.emitUpdate(mapType.toGarminMapType())
        }
    }
}
