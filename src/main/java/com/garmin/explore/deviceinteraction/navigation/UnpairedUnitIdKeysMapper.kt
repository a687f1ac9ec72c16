/*
 * Emits every key of each incoming per-unit state map downstream without filtering, so {A→s, B→t}
 * emits {A, B}.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class UnpairedUnitIdKeysMapper(
    private val downstream: FlowCollector<Set<UnitId>>
) : FlowCollector<Map<UnitId, NavigationDeviceState>> {
    override suspend fun emit(value: Map<UnitId, NavigationDeviceState>) {
        downstream.emit(value.keys)
    }

}
