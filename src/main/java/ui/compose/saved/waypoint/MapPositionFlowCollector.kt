package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every value after transforming it, dropping none. The offset is added before the bound
 * applies.
 */
internal class MapPositionFlowCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Float> {

    // Offsets each value by 0.4 and bounds it by 1 before passing it on.
    override suspend fun emit(value: Float) {
        downstream.emit(
            value = (value + 0.4f).coerceAtMost(1f)
        )
    }
}
