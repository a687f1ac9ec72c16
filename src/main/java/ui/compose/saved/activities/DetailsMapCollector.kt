/*
 * Converts each ChartDetailsInputs into a ChartDetailsUiState through the view-model's
 * buildDetails and emits the result downstream.
 */
package ui.compose.saved.activities

import com.garmin.explore.assets.Activity
import details.ChartDetailsInputs
import kotlinx.coroutines.flow.FlowCollector

internal class DetailsMapCollector(
    private val `$this_$receiver`: FlowCollector<ChartDetailsUiState>,
    private val model: ChartDetailsViewModel,
) : FlowCollector<ChartDetailsInputs> {
    override suspend fun emit(value: ChartDetailsInputs) {
        // Empty Optionals for stats and line points become null arguments, and a sport and
        // sub-sport that fromSport maps to null fall back to Activity.GENERIC.
        `$this_$receiver`.emit(
            model.buildDetails(
                value.activityEntity,
                value.stats.orElse(null),
                value.linePointsData.orElse(null),
                value.distanceSystem,
                Activity.Companion
                    .fromSport(value.activityEntity.sport, value.activityEntity.subSport)
                    ?: Activity.GENERIC,
                value.xAxisOption,
                value.elevationDataSource,
            ),
        )
    }
}
