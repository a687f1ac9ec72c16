package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class UnitMatchCollector(
    val collector: FlowCollector<Pair<UnitId, Boolean?>>,
    val unitId: UnitId,
) : FlowCollector<Map<UnitId, Boolean?>> {
    // Forwards only the entry for [unitId], if the map has one.
    override suspend fun emit(value: Map<UnitId, Boolean?>) {
        // A null value is still forwarded. Only an absent key is skipped.
        value.toList().firstOrNull { it.first == unitId }?.let {
            collector.emit(it)
        }
    }
}
