/*
 * Exposes the ui-state flow as a flow of start and end point pairs; each collect call starts a new
 * collection of the wrapped flow.
 */
package ui.compose.saved.activities

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StartEndPointsMapFlow(private val `$this_unsafeFlow`: Flow<ChartDetailsUiState>) :
    Flow<Pair<GeoPoint2d?, GeoPoint2d?>> {
    override suspend fun collect(collector: FlowCollector<Pair<GeoPoint2d?, GeoPoint2d?>>) {
        `$this_unsafeFlow`.collect(StartEndPointsMapCollector(collector))
    }
}
