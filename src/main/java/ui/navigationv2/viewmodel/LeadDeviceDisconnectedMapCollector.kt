/*
 * Reduces each navigation device list to the unit IDs of devices whose status is CONNECTED and
 * passes that list downstream.
 */
package ui.navigationv2.viewmodel

import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationDevice

internal class LeadDeviceDisconnectedMapCollector(private val downstream: FlowCollector<List<UnitId>>) : FlowCollector<List<NavigationDevice>> {
    override suspend fun emit(value: List<NavigationDevice>) {
        // A list is still sent when no device matches, so downstream receives an empty list.
        downstream.emit(value
            .filter { it.connectionStatus == ConnectionStatus.CONNECTED }
            .map { it.unitId }
        )
    }
}
