/*
 * Passes only the key set of each per-unit state map downstream, so collectors see which units are
 * present but not their states.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialUnitIdKeysMapper(
    private val downstream: FlowCollector<Set<UnitId>>
) : FlowCollector<Map<UnitId, NavigationDeviceState>> {
    override suspend fun emit(value: Map<UnitId, NavigationDeviceState>) {
        downstream.emit(value.keys)
    }

}
