package ui.compose.saved.activities

import ui.compose.util.ChartType

/**
 * ViewChart carries one ChartType, while Initial holds no data, so one shared instance serves.
 */
sealed class ChartDetailsAction {
    object Initial : ChartDetailsAction()
    data class ViewChart(val chartType: ChartType) : ChartDetailsAction()
}
