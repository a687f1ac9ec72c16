/*
 * Unwraps each single-use value by calling take and hands the result, which may be null, to the
 * downstream collector.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue

internal class LocationStateMapCollector(
    private val downstream: FlowCollector<WaypointIconState?>
) : FlowCollector<SingleUseValue<WaypointIconState>> {

    override suspend fun emit(value: SingleUseValue<WaypointIconState>) {
        downstream.emit(value.take())
    }
}
