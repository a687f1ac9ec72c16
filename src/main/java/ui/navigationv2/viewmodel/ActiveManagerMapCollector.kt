/*
 * Filters each map of unit ids to device states so only entries with an active session status
 * remain, then passes it to the wrapped downstream collector.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import kotlinx.coroutines.flow.FlowCollector
import ui.navigationv2.util.isActiveState

internal class ActiveManagerMapCollector(
    private val collector: FlowCollector<Map<UnitId, NavigationDeviceState>>
) :
    FlowCollector<Map<UnitId, NavigationDeviceState>> {

    override suspend fun emit(value: Map<UnitId, NavigationDeviceState>) {
        val filteredMap = value.filterValues { deviceSate ->
            deviceSate.sessionStatus.isActiveState()
        }
        // An empty map is still emitted when no device is active.
        collector.emit(filteredMap)
    }
}
