/*
 * Forwards each navigation state map from an upstream flow into the manager's navigationStateFlow,
 * unchanged and in arrival order.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationStateEmitter(
    private val navigationManager: NavigationManagerImpl
) : FlowCollector<Map<UnitId, NavigationDeviceState>> {

    override suspend fun emit(value: Map<UnitId, NavigationDeviceState>) {
        navigationManager.navigationStateFlow.emit(value)
    }

}
