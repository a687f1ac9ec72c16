/*
 * Wraps an upstream flow so each collector sees only its NoIcon values; every collect call builds
 * a new filtering collector around the given one.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue

internal class LocationStateFilterFlow(
    private val upstream: Flow<SingleUseValue<WaypointIconState>>
) : Flow<SingleUseValue<WaypointIconState>> {

    override suspend fun collect(collector: FlowCollector<SingleUseValue<WaypointIconState>>) {
        upstream.collect(LocationStateFilterCollector(collector))
    }
}
