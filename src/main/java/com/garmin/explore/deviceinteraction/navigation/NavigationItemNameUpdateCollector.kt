/*
 * Wraps each emitted (unit, display name) pair in a navigation-name update and emits it onto the
 * manager's event flow.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class NavigationItemNameUpdateCollector(
    private val impl: NavigationManagerImpl
) : FlowCollector<Pair<UnitId, String>> {
    override suspend fun emit(value: Pair<UnitId, String>) =
        emitNameUpdate(value)

    private suspend fun emitNameUpdate(pair: Pair<UnitId, String>) {
        val (unitId, displayName) = pair
        impl.eventFlow.emit(NavigationUpdate.UpdateNavigationName(unitId, displayName))
    }
}
