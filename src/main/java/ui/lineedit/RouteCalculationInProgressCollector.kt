/*
 * Forwards the routeCalculationInProgress flag of each received state downstream, suspending until
 * the downstream collector accepts it.
 */
package ui.lineedit

import kotlinx.coroutines.flow.FlowCollector

internal class RouteCalculationInProgressCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        downstream.emit(value.routeCalculationInProgress)
    }
}
