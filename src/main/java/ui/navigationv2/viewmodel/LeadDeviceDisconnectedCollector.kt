/*
 * Receives pairs of lead device ID and connected device IDs and raises a LeadDeviceDisconnected
 * navigation event when the lead is missing from the list.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationEvent

internal class LeadDeviceDisconnectedCollector(private val viewModel: NavigationMasterFragmentViewModel) : FlowCollector<Pair<UnitId, List<UnitId>>> {
    override suspend fun emit(value: Pair<UnitId, List<UnitId>>) {
        val (leadDevice, connectedDevices) = value
        // An empty list counts as disconnected, and every such emission raises the event again.
        if (!connectedDevices.contains(leadDevice)) {
            viewModel.onNavigationEvent(NavigationEvent.LeadDeviceDisconnected(leadDevice))
        }
    }
}
