/*
 * Forwards only the chartStateList of each ui state to the wrapped collector, dropping every other
 * field.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.FlowCollector

internal class SelectedValueMapCollector(
    private val `$this_$receiver`: FlowCollector<List<ChartState?>>,
) : FlowCollector<ChartDetailsUiState> {
    override suspend fun emit(value: ChartDetailsUiState) {
        `$this_$receiver`.emit(value.chartStateList)
    }
}
