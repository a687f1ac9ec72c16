/*
 * Maps each per-unit state map to whether it has any entry, so an empty map emits false and one or
 * more entries emit true.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

internal class SessionInProgressMapper(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Map<UnitId, NavigationDeviceState>> {

    override suspend fun emit(value: Map<UnitId, NavigationDeviceState>) {
        downstream.emit(value.isNotEmpty())
    }

}
