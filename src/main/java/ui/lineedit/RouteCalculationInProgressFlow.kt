package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that maps each line edit state to whether a route calculation is in progress. */
internal class RouteCalculationInProgressFlow(
    private val upstream: Flow<LineEditState>
) : Flow<Boolean> {

    /**
     * Each collect call wraps the new collector, so no mapping state is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(RouteCalculationInProgressCollector(collector))
    }
}

internal fun Flow<LineEditState>.routeCalculationMap(): Flow<Boolean> = RouteCalculationInProgressFlow(this)
