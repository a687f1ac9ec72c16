/*
 * Logs a DeviceConnected analytics event for each unit in every emitted set, so an empty set logs
 * nothing.
 */
package devices.gdi

import analytics.ExploreAnalytics.Event
import app.device.UnitId
import kotlinx.coroutines.flow.FlowCollector

class ConnectedDevicesCollector(
    private val service: GdiForegrounderService
): FlowCollector<Set<UnitId>> {
    override suspend fun emit(value: Set<UnitId>) {
        // One analytics event per connected device
        value.forEach { service.analyticsTracker.logEvent(Event.DeviceConnected) }
    }
}
