/*
 * Turns a per-unit state flow into a Boolean flow: each collect subscribes to the source again and
 * maps every state map through SessionInProgressMapper.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionInProgressFlow(
    private val source: Flow<Map<UnitId, NavigationDeviceState>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SessionInProgressMapper(collector))
    }

}
