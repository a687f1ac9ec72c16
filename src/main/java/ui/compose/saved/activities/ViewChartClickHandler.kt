/*
 * Zero-argument click callback that wraps its fixed chart type in a ViewChart action and passes it
 * to onViewChartClick.
 */
package ui.compose.saved.activities

import ui.compose.util.ChartType

class ViewChartClickHandler(
    private val onViewChartClick: (ChartDetailsAction.ViewChart) -> Unit,
    private val activityChartType: ChartType
) : () -> Unit {
    override fun invoke() {
        onViewChartClick(
            ChartDetailsAction.ViewChart(activityChartType)
        )
    }
}
