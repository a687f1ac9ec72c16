/*
 * Passes on only values whose wrapped state equals NoIcon, still wrapped and unchanged; all other
 * states are dropped.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue

internal class LocationStateFilterCollector(
    private val downstream: FlowCollector<SingleUseValue<WaypointIconState>>
) : FlowCollector<SingleUseValue<WaypointIconState>> {

    override suspend fun emit(value: SingleUseValue<WaypointIconState>) {
        if (value.value == WaypointIconState.NoIcon) downstream.emit(value)
    }
}
