/*
 * Adapts a source flow of device-state maps into a flow that emits only active entries, by
 * collecting the source through an ActiveManagerMapCollector that wraps the caller's collector.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ManagerMapFlow(private val source: Flow<Map<UnitId, NavigationDeviceState>>) :
    Flow<Map<UnitId, NavigationDeviceState>> {
    override suspend fun collect(collector: FlowCollector<Map<UnitId, NavigationDeviceState>>) {
        source.collect(
            ActiveManagerMapCollector(collector)
        )
    }
}
