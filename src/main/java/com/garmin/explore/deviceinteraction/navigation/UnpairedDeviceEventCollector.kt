/*
 * Turns each list of unit and flag pairs into ClearUnit commands on the manager's eventFlow, one
 * for each unit flagged false, in list order; for example, [(A,true),(B,false)] emits only
 * ClearUnit(B).
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class UnpairedDeviceEventCollector (
    private val navigationManager: NavigationManagerImpl
) : FlowCollector<List<Pair<UnitId, Boolean>>> {
    override suspend fun emit(value: List<Pair<UnitId, Boolean>>) {
        value
            .filter { (_, isPaired) -> !isPaired }
            .map { (unit, _) -> NavigationUpdate.UnitCommand.ClearUnit(unit) }
            .forEach { op -> navigationManager.eventFlow.emit(op) }
    }
}
