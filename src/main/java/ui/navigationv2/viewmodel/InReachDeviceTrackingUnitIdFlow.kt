package ui.navigationv2.viewmodel

import app.device.UnitId
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the navigation view state to the unit id of the tracked inReach device,
 * skipping states that have none.
 */
class InReachDeviceTrackingUnitIdFlow(
    private val source: Flow<NavigationViewState>
) : Flow<UnitId> {
    /**
     * Each collect call collects the source anew. The wrapper drops states that yield no unit id.
     */
    override suspend fun collect(collector: FlowCollector<UnitId>) {
        source.collect(InReachDeviceTrackingUnitIdCollector(collector))
    }
}
