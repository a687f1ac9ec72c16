/*
 * Forwards a state downstream only when its showHelp is false; states with showHelp true are
 * dropped without notice.
 */
package ui.lineedit

import kotlinx.coroutines.flow.FlowCollector

class InvalidZoomLevelFilterNotCollector(
    private val downstream: FlowCollector<LineEditState>
) : FlowCollector<LineEditState> {
    override suspend fun emit(value: LineEditState) {
        if (!value.showHelp) downstream.emit(value)
    }
}
