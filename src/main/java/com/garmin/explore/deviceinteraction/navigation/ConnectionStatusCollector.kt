/*
 * Turns each emitted list of (unit, connected) pairs into connection-status updates and pushes
 * them onto the manager's event flow, one update per pair and in list order.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStatusCollector(
    private val impl: NavigationManagerImpl
) : FlowCollector<List<Pair<UnitId, Boolean>>> {
    override suspend fun emit(items: List<Pair<UnitId, Boolean>>) =
        emitConnectionStatuses(items)

    private suspend fun emitConnectionStatuses(list: List<Pair<UnitId, Boolean>>) {
        val computedConnectionStatuses = list
            .map { (unitId, isConnected) ->
                NavigationUpdate.UpdateConnectionStatus(unitId, isConnected)
            }
        // Each emit is awaited before the next one starts, so order is kept, and an empty list
        // sends nothing.
        computedConnectionStatuses
            .forEach { impl.eventFlow.emit(it) }
    }
}
