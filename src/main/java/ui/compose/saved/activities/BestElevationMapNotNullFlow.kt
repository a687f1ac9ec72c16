/*
 * Turns the ui-state flow into a flow of elevation stats by collecting it through
 * BestElevationMapNotNullCollector, which drops states lacking one.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BestElevationMapNotNullFlow(private val `$this_unsafeFlow`: Flow<ChartDetailsUiState>) :
    Flow<ActivityStat.Elevation> {
    override suspend fun collect(collector: FlowCollector<ActivityStat.Elevation>) {
        `$this_unsafeFlow`.collect(BestElevationMapNotNullCollector(collector))
    }
}
