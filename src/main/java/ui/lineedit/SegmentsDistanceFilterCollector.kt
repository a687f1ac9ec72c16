/*
 * Passes on only states with a non-null operation state and drops the rest without emitting
 * anything downstream.
 */
package ui.lineedit

import kotlinx.coroutines.flow.FlowCollector

internal class SegmentsDistanceFilterCollector(
    private val downstream: FlowCollector<LineEditState>
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        if (value.operationState != null) {
            downstream.emit(value)
        }
    }
}
