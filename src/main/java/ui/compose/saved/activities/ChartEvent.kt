package ui.compose.saved.activities

import app.chart.ElevationDataSource

/** What the chart details screen's controls send to its fragment. */
sealed class ChartEvent {
    object Back : ChartEvent()
    object MapLayers : ChartEvent()
    object CenterMapProjection : ChartEvent()
    object TimeXAxisSelected : ChartEvent()
    object DistanceXAxisSelected : ChartEvent()
    data class ElevationDataSourceSelected(val source: ElevationDataSource) : ChartEvent()
}
