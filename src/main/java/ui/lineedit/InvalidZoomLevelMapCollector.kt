/*
 * Turns each incoming state into its isAboveCorrectZoomLevel flag and emits that Boolean
 * downstream, one value per state.
 */
package ui.lineedit

import kotlinx.coroutines.flow.FlowCollector

class InvalidZoomLevelMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<LineEditState> {
    override suspend fun emit(value: LineEditState) {
        downstream.emit(value.isAboveCorrectZoomLevel)
    }
}
