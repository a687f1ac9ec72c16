/*
 * Pairs the latest lead device ID with the latest connected-device ID list and hands each pair to
 * the supplied collector.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class LeadDeviceDisconnectedFlow(
    private val leadDeviceUnitIdFlow: Flow<UnitId>,
    private val connectedDevicesFlow: Flow<List<UnitId>>) : Flow<Pair<UnitId, List<UnitId>>> {

    /**
     * combine emits nothing until both sources have emitted once, then emits a fresh pair whenever
     * either source changes.
     */
    override suspend fun collect(collector: FlowCollector<Pair<UnitId, List<UnitId>>>) =
        leadDeviceUnitIdFlow.combine(connectedDevicesFlow) { leadDeviceUnitId, connectedDevices ->
            leadDeviceUnitId to connectedDevices
        }.collect(collector)
}
