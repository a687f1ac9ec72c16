/*
 * Maps each ChartDetailsUiState to its mbr and passes that value, null included, to the wrapped
 * collector.
 */
package ui.compose.saved.activities

import geomath.GeoRect2
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityMbrMapCollector(
    private val `$this_$receiver`: FlowCollector<GeoRect2?>,
) : FlowCollector<ChartDetailsUiState> {
    override suspend fun emit(value: ChartDetailsUiState) {
        `$this_$receiver`.emit(value.mbr)
    }
}
