/*
 * Narrows a flow of per-unit result maps to one unit's entry, emitting it as a pair and skipping
 * maps that lack that unit.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnitMatchFlow(
    val flow: Flow<Map<UnitId, Boolean?>>,
    val unitId: UnitId,
) : Flow<Pair<UnitId, Boolean?>> {
    override suspend fun collect(collector: FlowCollector<Pair<UnitId, Boolean?>>) {
        flow.collect(UnitMatchCollector(collector, unitId))
    }
}
