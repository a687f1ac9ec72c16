package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Filters upstream emissions to only those where operationState is non-null.
private class OperationStateFilterFlow(private val upstream: Flow<LineEditState>) : Flow<LineEditState> {
    override suspend fun collect(collector: FlowCollector<LineEditState>) {
        // States whose operationState is null are dropped rather than forwarded, so downstream
        // never receives them.
        upstream.collect { if (it.operationState != null) collector.emit(it) }
    }
}
