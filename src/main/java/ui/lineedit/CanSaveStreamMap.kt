/*
 * Maps line edit states to a save flag: collect wraps the downstream collector, which turns each
 * upstream state into one boolean.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits whether the state's operation state is present and routable.
 */
class CanSaveStreamMap(
    private val upstream: Flow<LineEditState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<LineEditState> {
        override suspend fun emit(value: LineEditState) {
            // A null operation state gives false instead of being skipped, so every state yields
            // one emission.
            val isInRoute = value.operationState?.isRoutable() ?: false
            downstream.emit(isInRoute)
        }
    }
}

internal fun Flow<LineEditState>.canSaveMap(): Flow<Boolean> = CanSaveStreamMap(this)
