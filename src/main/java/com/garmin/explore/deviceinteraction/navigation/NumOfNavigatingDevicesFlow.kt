/*
 * Exposes a flow of navigating-unit maps as a flow of their sizes; each collection collects the
 * source again through a new counting collector.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import app.model.NavigationItemRef
import kotlinx.coroutines.flow.FlowCollector

class NumOfNavigatingDevicesFlow(private val source: Flow<Map<UnitId, NavigationItemRef>>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) = source
        .collect(NumOfNavigatingDevicesCollector(collector))
}
