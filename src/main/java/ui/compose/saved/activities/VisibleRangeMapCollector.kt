/*
 * Emits only the chartStateList of each incoming ui state to the wrapped collector.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.FlowCollector

internal class VisibleRangeMapCollector(
    private val `$this_$receiver`: FlowCollector<List<ChartState?>>,
) : FlowCollector<ChartDetailsUiState> {
    override suspend fun emit(value: ChartDetailsUiState) {
        `$this_$receiver`.emit(value.chartStateList)
    }
}
