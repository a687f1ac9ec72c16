/*
 * Keeps only line edit states that have an operation state and forwards each one unchanged;
 * upstream is collected only when this flow is collected.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the states that have an operation state.
 */
class NumberOfPointsFilter(
    private val upstream: Flow<LineEditState>,
) : Flow<LineEditState> {

    override suspend fun collect(collector: FlowCollector<LineEditState>) =
        upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<LineEditState>) : FlowCollector<LineEditState> {
        override suspend fun emit(value: LineEditState) {
            // A flow passed through here meets the non-null precondition of NumberOfPointsMap.
            if (value.operationState != null) {
                downstream.emit(value)
            }
        }
    }
}
