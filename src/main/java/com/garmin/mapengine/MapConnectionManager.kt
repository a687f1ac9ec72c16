package com.garmin.mapengine

import com.garmin.nativemapengine.DmDataConnection
import com.garmin.nativemapengine.MapEngineConnectionEnabledCallback
import com.garmin.nativemapengine.MapEngineConnectionsChangedCallback
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class MapConnectionManager {

    /**
     * A state representing the currently desired map connection type.
     */
    private val state = MutableStateFlow<ConnectionType?>(null)

    /**
     * A replay of 1 lets late collectors receive the last emitted type.
     */
    internal val mutableUpdates = MutableSharedFlow<ConnectionType>(replay = 1)
    val updates: Flow<ConnectionType> = mutableUpdates.asSharedFlow()
    val stateFlow: Flow<ConnectionType?> = state.asStateFlow()

    val currentState: ConnectionType?
        get() = state.value

    val connectionsRelay = BehaviorRelay.createDefault(Optional.empty<Set<MapConnection>>())

    /**
     * Observable methods
     */

    /**
     * @return a stream of [ConnectionType] objects that contains a list of types representing
     * all loaded connections other than [ConnectionType.EmptyType].
     */
    fun getLoadedConnectionsStream(): Observable<List<ConnectionType>> {
        // Drops the placeholder info emitted before the first connections callback.
        return getLoadedConnectionsInfoStream()
            .filter { it.hasLoaded }
            .map { info -> info.groups.map { it.groupType }.filter { it != ConnectionType.EmptyType } }
    }

    /**
     * @return a stream of [ConnectionType] objects that contains a list of types representing
     * all loaded connections that can be determined in a map layer configuration
     */
    fun getLoadedConnectionsStreamForMapLayerList(): Observable<List<ConnectionType>> {
        return getLoadedConnectionsInfoStream()
            .filter { it.hasLoaded }
            .map { info -> info.groups.map { it.groupType }.filter { !ConnectionType.all.contains(it) } }
    }

    /**
     * @return a stream representing information about the currently loaded connections
     */
    fun getLoadedConnectionsInfoStream(): Observable<LoadedConnectionsInfo> {
        // The relay starts with an empty Optional, which maps to a default info. Consecutive equal
        // infos are suppressed.
        return connectionsRelay.hide().map { connectionsOptional ->
            connectionsOptional.map { connections ->
                val connectionGroups = connections.groupConnections()
                LoadedConnectionsInfo(
                    true,
                    connectionGroups.toSet(),
                    connectionGroups.any { it.containsRaster },
                    connectionGroups.any { it.groupType == ConnectionType.CarType }
                )
            }.orElse(LoadedConnectionsInfo())
        }.distinctUntilChanged()
    }

    /* updaters */
    fun setState(type: ConnectionType?) {
        state.value = type
    }

    suspend fun emitUpdate(type: ConnectionType) {
        mutableUpdates.emit(type)
    }

    /**
     * Map Engine Connections
     */

    fun getConnectionsChangedCallback(): MapEngineConnectionsChangedCallback {
        return connectionsChangedCallback
    }

    inner class ConnectionEnabledFilter(
        val loadedOnly: Boolean
    ) : MapEngineConnectionEnabledCallback() {
        override fun isEnabled(connection: DmDataConnection): Boolean {
            val type = connection.toConnectionInfo().groupType

            return when (loadedOnly) {
                // With loadedOnly set, only Empty and Truck are enabled, whatever the current
                // state is.
                true -> type.isTerminalState()
                else -> isConnectionRequired(type)
            }
        }
    }

    private val connectionsChangedCallback = object : MapEngineConnectionsChangedCallback() {
        override fun onConnectionsChanged(connections: ArrayList<DmDataConnection>) {
            // Each callback replaces the whole set, and duplicates are merged by toSet.
            connectionsRelay.accept(
                Optional.of(
                    connections.map { it.toConnectionInfo() }.toSet()
                )
            )
        }
    }

    /**
     * Util
     */

    /**
     * @param connectionType the type used for testing if this connection group
     * is required
     * @return true if the connection is included in the current map layer state configuration
     */
    fun isConnectionRequired(connectionType: ConnectionType?): Boolean {
        val emptyMap = connectionType == ConnectionType.EmptyType
        val truckIsRequired = connectionType == ConnectionType.TruckType

        // generic aerial
        val connectionStateIsCompatibleWithAerial = when (connectionType) {
            is ConnectionType.ColorAerialImagery -> true
            else -> false
        }
        // Hybrid reads the manager's current state, not any argument, so the result changes
        // whenever setState is called.
        val isHybrid = (currentState as? ConnectionType.ColorAerialImagery)?.hybrid ?: false
        val hybridOverTruck = isHybrid && truckIsRequired
        val hybridOverAerial = isHybrid && connectionStateIsCompatibleWithAerial
        val carTypeOverCarTraffic = connectionType is ConnectionType.CarType && currentState == ConnectionType.TrafficType

        // Empty is always required. Any other type is required when it equals the current state,
        // including a null type while the state is null. The remaining cases are a Car type under
        // Traffic, and Truck or any aerial type while the state is hybrid aerial.
        return emptyMap ||
                carTypeOverCarTraffic ||
                connectionType == currentState ||
                hybridOverTruck ||
                hybridOverAerial
    }

    /**
     * @return true if the connection is a terminal state, meaning it is included in this map
     * configuration state
     * regardless of its current load state
     */
    fun ConnectionType?.isTerminalState(): Boolean {
        val emptyMap = this == ConnectionType.EmptyType
        val truckIsTerminal = this == ConnectionType.TruckType

        return emptyMap ||
                truckIsTerminal
    }

    private fun Collection<MapConnection>.groupConnections(): List<MapConnectionGroup> {
        // Non-toggleable connections are dropped before grouping. first() cannot fail, since
        // groupBy never yields an empty list, and the group takes the groupType of its first
        // member.
        return this.filter { it.isToggleable }
            .groupBy { it.groupKey }
            .map {
                MapConnectionGroup(
                    it.key,
                    it.value.first().groupType,
                    it.value,
                    it.value.any { it.isRaster }
                )
            }
    }

    /**
     * Returns an empty map when currentState is null. Connections sharing a groupType collapse
     * into one entry. Their values agree, because each depends only on the type and the stored
     * state.
     */
    fun buildRequirementMap(connections: Set<MapConnection>, currentState: ConnectionType?): Map<ConnectionType, Boolean> {
        return if (currentState != null) {
                connections.map {
                    val requirementType = it.groupType
                    val isRequired = isConnectionRequired(requirementType)
                    requirementType to isRequired
                }.toMap()
        } else {
            emptyMap()
        }
    }

    companion object
}
