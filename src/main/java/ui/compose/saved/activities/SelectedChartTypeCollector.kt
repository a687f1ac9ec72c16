package ui.compose.saved.activities

import geomath.GeoMath
import ui.compose.util.ChartType

/**
 * Handles a new chart-type selection: emits the default selected value.
 */
internal class SelectedChartTypeCollector(private val model: ChartDetailsViewModel) :
    kotlinx.coroutines.flow.FlowCollector<ChartType> {
    override suspend fun emit(value: ChartType) {
        this.onChartTypeSelected(value)
    }

    /**
     * Emits [GeoMath.invalidPoint] as the selected value when the chart type
     * changes.
     */
    private suspend fun onChartTypeSelected(selected: ChartType) {
        // Every chart-type emission, including a repeat of the same type, resets the selected
        // value to an invalid point.
        model.selectedValueFlow.emit(GeoMath.invalidPoint)
    }
}
