/*
 * Reduces each emitted map of navigating units to its entry count and forwards that count; an
 * empty map forwards 0.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.model.NavigationItemRef
import kotlinx.coroutines.flow.FlowCollector

class NumOfNavigatingDevicesCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Map<UnitId, NavigationItemRef>> {
    override suspend fun emit(
        map: Map<UnitId, NavigationItemRef>
    ) = collector.emit(map.size)
}
