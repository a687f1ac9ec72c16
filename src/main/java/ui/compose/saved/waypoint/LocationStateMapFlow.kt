/*
 * Turns a flow of single-use wrapped states into a flow of nullable states by collecting the
 * upstream through a new unwrapping collector per call.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue

internal class LocationStateMapFlow(
    private val upstream: Flow<SingleUseValue<WaypointIconState>>
) : Flow<WaypointIconState?> {

    override suspend fun collect(collector: FlowCollector<WaypointIconState?>) {
        upstream.collect(LocationStateMapCollector(collector))
    }
}
