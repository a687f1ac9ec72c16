/*
 * Pulls the elevation chart's info out of each ui state and forwards it only when it is an
 * ActivityStat.Elevation.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.FlowCollector
import ui.compose.util.ChartType

internal class BestElevationMapNotNullCollector(
    private val `$this_$receiver`: FlowCollector<ActivityStat.Elevation>,
) : FlowCollector<ChartDetailsUiState> {
    override suspend fun emit(value: ChartDetailsUiState) {
        // associateBy keeps the last state per chartType, so a later ELEVATION entry wins; no
        // entry or another info type gives null.
        val elevation =
            value.chartStateList
                .associateBy { it?.chartType }[ChartType.ELEVATION]
                ?.chartInfo as? ActivityStat.Elevation
        if (elevation != null) {
            `$this_$receiver`.emit(elevation)
        }
    }
}
