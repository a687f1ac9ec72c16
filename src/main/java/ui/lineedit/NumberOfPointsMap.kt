/*
 * Maps line edit states to the count of named points in each operation state, one Int per upstream
 * state, by wrapping the downstream collector.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Gives out a number of points
 * Throws if a state's [LineEditState.operationState] is null.
 */
class NumberOfPointsMap(
    private val upstream: Flow<LineEditState>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<Int>) : FlowCollector<LineEditState> {
        override suspend fun emit(value: LineEditState) {
            // The !! raises NullPointerException and ends collection; a flow passed through
            // NumberOfPointsFilter never reaches it with null.
            val operationState = value.operationState!!
            downstream.emit(operationState.namedPoints.size)
        }
    }
}

internal fun Flow<LineEditState>.numberOfPointsMap(): Flow<Int> = NumberOfPointsMap(this)
