package ui.compose.saved.activities

import app.chart.ElevationDataSource

/**
 * When a new elevation stat arrives, updates
 * [ChartDetailsViewModel.elevationSourceState] with its best source.
 */
internal class BestElevationCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<ActivityStat.Elevation> {
    override suspend fun emit(value: ActivityStat.Elevation) {
        this.onElevationSource(value)
    }

    /**
     * Adopts [elevation]'s best data source while the current source is
     * [ElevationDataSource.None].
     */
    private suspend fun onElevationSource(elevation: ActivityStat.Elevation) {
        // Only the first best source is adopted: once the state holds anything but None,
        // later elevation stats leave it unchanged.
        if (model.elevationSourceState.value == ElevationDataSource.None) {
            model.elevationSourceState.value = elevation.bestDataSource
        }
    }
}
