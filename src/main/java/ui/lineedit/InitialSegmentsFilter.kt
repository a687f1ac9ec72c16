/*
 * Filters line edit states through a wrapping collector, so downstream sees only some of what
 * upstream emits, with each kept state passed on unchanged.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the states that have an operation state.
 */
class InitialSegmentsFilter(
    private val upstream: Flow<LineEditState>,
) : Flow<LineEditState> {

    override suspend fun collect(collector: FlowCollector<LineEditState>) =
        upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<LineEditState>) : FlowCollector<LineEditState> {
        override suspend fun emit(value: LineEditState) {
            // States lacking an operation state are dropped, not replaced.
            if (value.operationState != null) {
                downstream.emit(value)
            }
        }
    }
}
