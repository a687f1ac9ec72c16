/*
 * Extracts the lead device ID from navigation view states that carry one and forwards it
 * downstream.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationViewState

internal class LeadDeviceDisconnectedMapNotNullCollector(private val downstream: FlowCollector<UnitId>) : FlowCollector<NavigationViewState> {
    override suspend fun emit(value: NavigationViewState) {
        // Only CheckDevice, InReachTracking and NavigationStatus yield an ID; every other state
        // maps to null.
        val leadDevice = when (value) {
            is NavigationViewState.CheckDevice -> value.leadDeviceUnitId
            is NavigationViewState.InReachTracking -> value.leadDeviceUnitId
            is NavigationViewState.NavigationStatus -> value.leadDevice
            else -> null
        }
        // Null results are dropped instead of emitted, so downstream only receives non-null IDs.
        if (leadDevice != null) {
            downstream.emit(leadDevice)
        }
    }
}
