/*
 * Passes on unchanged every wrapped value whose state is not NoIcon, and drops the NoIcon ones
 * that the location filter keeps.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue

internal class MapEventFilterCollector(
    private val downstream: FlowCollector<SingleUseValue<WaypointIconState>>
) : FlowCollector<SingleUseValue<WaypointIconState>> {

    override suspend fun emit(value: SingleUseValue<WaypointIconState>) {
        if (value.value != WaypointIconState.NoIcon) downstream.emit(value)
    }
}
