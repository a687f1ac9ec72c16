package ui.compose.saved.activities

import ui.compose.util.ChartType

/**
 * ViewChart carries one ChartType, while Initial and Delete hold no data, so one shared instance
 * serves each.
 */
sealed class ChartDetailsAction {
    object Initial : ChartDetailsAction()
    object Delete : ChartDetailsAction()
    data class ViewChart(val chartType: ChartType) : ChartDetailsAction()
}
