/*
 * Flow wrapper that turns a view-state flow into a flow of lead device IDs, collecting the source
 * through LeadDeviceDisconnectedMapNotNullCollector each time it is collected.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationViewState

internal class LeadDeviceDisconnectedMapNotNullFlow(private val flow: Flow<NavigationViewState>) : Flow<UnitId> {
    override suspend fun collect(collector: FlowCollector<UnitId>) {
        flow.collect(LeadDeviceDisconnectedMapNotNullCollector(collector))
    }
}
