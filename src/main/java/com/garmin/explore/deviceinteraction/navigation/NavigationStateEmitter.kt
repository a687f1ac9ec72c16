package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationStateEmitter(
    private val navigationManager: NavigationManagerImpl
) : FlowCollector<Map<UnitId, UnitState>> {

    /**
     * Every collected state map is re-emitted into the manager's navigation state flow.
     */
    override suspend fun emit(value: Map<UnitId, UnitState>) {
        navigationManager.navigationStateFlow.emit(value)
    }

}
