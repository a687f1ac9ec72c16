/*
 * Keeps one map connection type active as the loaded maps and China map mode change.
 * getMapLayerSettingsStream combines the manager's active-map updates, the loaded connections and
 * the China mode, and picks a type on each change. processMapConnectionListChangedStream turns
 * loaded group lists into added and removed sets, then passes a chosen type to emitUpdate. Both
 * paths prefer HazardType in China mode and TruckType otherwise.
 */
package map

import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.pairWithPrevious
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirstOrDefault
import ui.map.ChinaMapModeSettingsRepository

class MapLayersObserver(
    private val mapConnectionManager: MapConnectionManager,
    private val chinaMapsSettingsRepository: ChinaMapModeSettingsRepository
) {
    fun getMapLayerSettingsStream(): Flow<ConnectionType> {
        val loadedConnectionsFlow = mapConnectionManager.getLoadedConnectionsStream().asFlow()

        val combinedFlow = combine(
            mapConnectionManager.updates,
            loadedConnectionsFlow.map { loadedConnections -> loadedConnections.toSet() },
            chinaMapsSettingsRepository.observeChinaMapMode().asFlow()
        ) { currentActiveMapUpdate, loadedConnections, chinaMapsEnabled ->
            Triple(currentActiveMapUpdate, loadedConnections, chinaMapsEnabled)
        }

        val mappedFlow = combinedFlow.map { triple ->
            chooseActiveMap(triple.second, triple.first, triple.third)
        }

        // Null picks, where no loaded map qualifies, are dropped, and a repeat of the last type is
        // not emitted again.
        return mappedFlow.filterNotNull().distinctUntilChanged()
    }

    fun processMapConnectionListChangedStream(): Flow<MapsListChanged> {
        val equalToCurrent = mapConnectionManager.getLoadedConnectionsInfoStream().filter { it.hasLoaded }
        // Only loaded snapshots count, and EmptyType groups are never reported as added or
        // removed.
        val filterTypes = equalToCurrent.map { loadedGroup -> loadedGroup.groups.map { it.groupType }.filter { it != ConnectionType.EmptyType } }
        val changedGroupTypes = filterTypes.distinctUntilChanged()
        val previousAndCurrentGroupTypes = changedGroupTypes.pairWithPrevious().asFlow()
        // For example, previous [Truck] and current [Truck, Hazard] give added {Hazard} and
        // removed {}.
        val changeTypeFlow = previousAndCurrentGroupTypes.map { (previous, current) ->
            MapsListChanged(
                currentMaps = current.toSet(),
                added = (current - previous).toSet(),
                removed = (previous - current).toSet()
            )
        }
        return changeTypeFlow.onEach { change ->
            processMapsListChangedOperation(mapConnectionManager.currentState, change)
        }
    }

    private suspend fun processMapsListChangedOperation(activeMap: ConnectionType?, change: MapsListChanged) {
        // A map is true only if it is the active map and was not just added or removed, so at most
        // one key is true.
        val result = change.currentMaps.associateWith { connectionType ->
            connectionType == activeMap && connectionType !in change.added && connectionType !in change.removed
        }

        // Reads the China mode once, falling back to false if the stream completes empty.
        val isChinaMap = chinaMapsSettingsRepository.observeChinaMapMode().awaitFirstOrDefault(false)

        var connectionTypeToEmit = if (isChinaMap) ConnectionType.HazardType else ConnectionType.TruckType
        val filteredMapTypes = result.filter { it.value }.keys

        // With Truck active, China mode on and Hazard just added, the first branch keeps Hazard.
        // Otherwise a kept active map wins. Failing that, a preferred type that is not loaded
        // gives way to the first current map.
        if (filteredMapTypes.any { it != connectionTypeToEmit } && connectionTypeToEmit in change.added) {
            // The preferred map has just been added, so it stays selected.
        } else if (filteredMapTypes.isNotEmpty()) {
            connectionTypeToEmit = filteredMapTypes.first()
        } else if (connectionTypeToEmit !in change.currentMaps && change.currentMaps.isNotEmpty()) {
            connectionTypeToEmit = change.currentMaps.first()
        }
        mapConnectionManager.emitUpdate(connectionTypeToEmit)
    }

    private fun chooseActiveMap(
        mapLits: Set<ConnectionType>,
        currentActiveMap: ConnectionType?,
        chinaMapsEnabled: Boolean
    ): ConnectionType? {
        // In China mode, only HazardType qualifies. Otherwise, a missing or Hazard active map is
        // replaced by Truck, or else by any non-Hazard map. Any other active map is kept even if
        // it is absent.
        return if(chinaMapsEnabled) mapLits.find { it == ConnectionType.HazardType }
        else if (currentActiveMap == null || currentActiveMap == ConnectionType.HazardType) {
            mapLits.find { it == ConnectionType.TruckType } ?: mapLits.find { it != ConnectionType.HazardType }
        } else currentActiveMap
    }
}
