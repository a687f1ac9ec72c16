/*
 * Reacts to an x-axis option with its upper and lower chart types by clearing the chart selection
 * and reselecting each non-null chart type.
 */
package ui.compose.saved.activities

import kotlinx.coroutines.flow.FlowCollector
import ui.compose.util.ChartType

internal class XAxisOptionCollector(private val model: ChartDetailsViewModel) :
    FlowCollector<Triple<XAxisOption, ChartType?, ChartType?>> {
    override suspend fun emit(value: Triple<XAxisOption, ChartType?, ChartType?>) {
        this.onXAxisOptionChanged(value)
    }

    private suspend fun onXAxisOptionChanged(triple: Triple<XAxisOption, ChartType?, ChartType?>) {
        val upperChartType = triple.second
        val lowerChartType = triple.third
        // The selection is cleared first, then upper is selected before lower; a null type is
        // skipped, so with both null only the clear runs.
        this.model.chartView.onNothingSelected()
        if (upperChartType != null) {
            this.model.selectChartType(upperChartType)
        }
        if (lowerChartType != null) {
            this.model.selectChartType(lowerChartType)
        }
    }
}
