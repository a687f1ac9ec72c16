/*
 * Exposes an upstream flow with its NoIcon values removed, wrapping each downstream collector in a
 * new filtering collector on every collect call.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import util.SingleUseValue

internal class MapEventFilterFlow(
    private val upstream: Flow<SingleUseValue<WaypointIconState>>
) : Flow<SingleUseValue<WaypointIconState>> {

    override suspend fun collect(collector: FlowCollector<SingleUseValue<WaypointIconState>>) {
        upstream.collect(MapEventFilterCollector(collector))
    }
}
