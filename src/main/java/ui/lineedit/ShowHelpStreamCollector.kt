/*
 * Forwards the showHelp flag of each received state downstream, one emission per state.
 */
package ui.lineedit

import kotlinx.coroutines.flow.FlowCollector

internal class ShowHelpStreamCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<LineEditState> {

    override suspend fun emit(value: LineEditState) {
        downstream.emit(value.showHelp)
    }
}
