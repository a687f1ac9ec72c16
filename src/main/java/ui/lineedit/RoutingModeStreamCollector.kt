/*
 * Forwards the routing mode of each received state downstream; equal consecutive modes are emitted
 * again rather than deduplicated.
 */
package ui.lineedit

import com.garmin.sync.RoutingMode
import kotlinx.coroutines.flow.FlowCollector

internal class RoutingModeStreamCollector(
    private val downstream: FlowCollector<RoutingMode>
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        downstream.emit(value.routingMode)
    }
}
