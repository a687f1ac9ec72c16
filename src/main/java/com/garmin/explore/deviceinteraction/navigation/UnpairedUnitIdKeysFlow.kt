/*
 * Exposes the key sets of a per-unit state flow as a Set flow, subscribing to the source on every
 * collect and mapping it through UnpairedUnitIdKeysMapper.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UnpairedUnitIdKeysFlow(
    private val source: Flow<Map<UnitId, NavigationDeviceState>>
) : Flow<Set<UnitId>> {

    override suspend fun collect(collector: FlowCollector<Set<UnitId>>) {
        source.collect(UnpairedUnitIdKeysMapper(collector))
    }

}
