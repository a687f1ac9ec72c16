/*
 * Pairs each ui state's startPoint and endPoint, either possibly null, and emits that pair to the
 * wrapped collector.
 */
package ui.compose.saved.activities

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.FlowCollector

internal class StartEndPointsMapCollector(
    private val `$this_$receiver`: FlowCollector<Pair<GeoPoint2d?, GeoPoint2d?>>,
) : FlowCollector<ChartDetailsUiState> {
    override suspend fun emit(value: ChartDetailsUiState) {
        `$this_$receiver`.emit(Pair(value.startPoint, value.endPoint))
    }
}
