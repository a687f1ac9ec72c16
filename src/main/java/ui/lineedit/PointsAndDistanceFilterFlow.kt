/*
 * Passes through unchanged, and in order, only the states whose operationState is set;
 * pointsAndDistanceMap relies on this because it dereferences operationState with !!.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Filters to only emit when operationState is non-null.
private class PointsAndDistanceFilterFlow(
    private val upstream: Flow<LineEditState>
) : Flow<LineEditState> {
    override suspend fun collect(collector: FlowCollector<LineEditState>) {
        upstream.collect { state ->
            if (state.operationState != null) collector.emit(state)
        }
    }
}

internal fun Flow<LineEditState>.pointsAndDistanceFilter(): Flow<LineEditState> = PointsAndDistanceFilterFlow(this)
