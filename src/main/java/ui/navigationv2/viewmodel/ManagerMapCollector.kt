/*
 * Pushes every entry of each received device-state map into the view model, converting each device
 * state to a navigation state stored under its unit id.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import kotlinx.coroutines.flow.FlowCollector
import ui.navigationv2.util.toNavigationState

private class ManagerMapCollector(private val model: NavigationMasterFragmentViewModel) :
    FlowCollector<Map<UnitId, NavigationDeviceState>> {
    override suspend fun emit(collector: Map<UnitId, NavigationDeviceState>) {
        collector.forEach { (id, device) ->
            model.updateNavigationInfo(id, device.toNavigationState())
        }
    }
}
