/*
 * Translates each pair of unit id and active flag into a navigation event for the view model.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import app.navigation.NavigationEvent
import kotlinx.coroutines.flow.FlowCollector

private class SyncingRouteCollector(private val model: NavigationMasterFragmentViewModel) :
    FlowCollector<Pair<UnitId, Boolean>> {
    override suspend fun emit(value: Pair<UnitId, Boolean>) {
        val (deviceId, isActive) = value
        // True means the route is being synced from the device, and false signals that the sync
        // has finished for that device.
        if (isActive) {
            model.processNavigationAction(
                NavigationEvent.SyncingRouteFromDevice(
                    deviceId
                )
            )
        } else {
            model.processNavigationAction(
                NavigationEvent.SyncFinished(
                    deviceId
                )
            )
        }
    }
}
