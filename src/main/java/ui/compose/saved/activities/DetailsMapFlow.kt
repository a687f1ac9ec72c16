/*
 * Produces ui states from the combined inputs flow: each collection wraps the downstream collector
 * in a DetailsMapCollector that calls buildDetails per input.
 */
package ui.compose.saved.activities

import details.ChartDetailsInputs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DetailsMapFlow(
    private val `$this_unsafeFlow`: Flow<ChartDetailsInputs>,
    private val model: ChartDetailsViewModel,
) : Flow<ChartDetailsUiState> {
    override suspend fun collect(collector: FlowCollector<ChartDetailsUiState>) {
        `$this_unsafeFlow`.collect(DetailsMapCollector(collector, model))
    }
}
