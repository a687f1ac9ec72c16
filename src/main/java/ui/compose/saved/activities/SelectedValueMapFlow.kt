/*
 * Exposes the ui-state flow as a flow of chart state lists by collecting it through
 * SelectedValueMapCollector.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedValueMapFlow(private val `$this_unsafeFlow`: Flow<ChartDetailsUiState>) :
    Flow<List<ChartState?>> {
    override suspend fun collect(collector: FlowCollector<List<ChartState?>>) {
        `$this_unsafeFlow`.collect(SelectedValueMapCollector(collector))
    }
}
