/*
 * Flow wrapper that maps the source device-list flow to connected unit IDs by collecting it
 * through LeadDeviceDisconnectedMapCollector; nothing runs until collect is called.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationDevice

internal class LeadDeviceDisconnectedMapFlow(private val flow: Flow<List<NavigationDevice>>) : Flow<List<UnitId>> {
    override suspend fun collect(collector: FlowCollector<List<UnitId>>) {
        flow.collect(LeadDeviceDisconnectedMapCollector(collector))
    }
}
