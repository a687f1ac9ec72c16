/*
 * Forwards only the key set of each emitted unit-to-boolean map to the wrapped collector, dropping
 * the values.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStatusKeysCollector(
    private val collector: FlowCollector<Set<UnitId>>
) : FlowCollector<Map<UnitId, Boolean>> {
    override suspend fun emit(
        map: Map<UnitId, Boolean>
    ) = collector.emit(map.keys)
}
