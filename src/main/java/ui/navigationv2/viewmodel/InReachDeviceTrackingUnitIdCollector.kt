/*
 * Forwards, for each inReach tracking view state, the unit id of one tracked device to the wrapped
 * collector; any other state emits nothing.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.FlowCollector

class InReachDeviceTrackingUnitIdCollector(
    private val collector: FlowCollector<UnitId>
) : FlowCollector<NavigationViewState> {

    override suspend fun emit(state: NavigationViewState) {
        val unitId = when (state) {
            is NavigationViewState.InReachTracking -> {
                // With no tracking ids, falls back to the lead device id; otherwise only the first
                // is used.
                if (state.trackingUnitIds.isEmpty()) {
                    state.leadDeviceUnitId
                } else {
                    state.trackingUnitIds.first()
                }
            }
            else -> null
        }
        unitId?.let {
            collector.emit(it)
        }
    }
}
