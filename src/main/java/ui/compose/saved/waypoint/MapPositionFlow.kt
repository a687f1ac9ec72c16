/*
 * Passes upstream floats on with 0.4 added and a cap of 1: 0.3 gives about 0.7, and 0.8 gives 1.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapPositionFlow(
    private val upstream: Flow<Float>
) : Flow<Float> {

    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(MapPositionFlowCollector(collector))
    }
}
