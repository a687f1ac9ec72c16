/*
 * Exposes a map flow as a flow of its key sets; every collection collects the source again through
 * a key-forwarding collector.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStatusKeysFlow(
    private val source: Flow<Map<UnitId, Boolean>>
) : Flow<Set<UnitId>> {
    override suspend fun collect(collector: FlowCollector<Set<UnitId>>) = source
        .collect(ConnectionStatusKeysCollector(collector))
}
