/*
 * Fills a lazy list with one chart row for each chart type of the activity, pairing each type with
 * its chart state from the UI state.
 */
package ui.compose.saved.activities

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.formatting.ChartValueFormatter
import app.settings2.UnitPreferences

class ActivitySummaryListBuilder(
    private val uiState: ActivitySummaryUiState,
    private val chartValueFormatter: ChartValueFormatter,
    private val unitsSettingsRepository: UnitPreferences,
    private val viewModel: ActivitySummaryViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Indexes chart states by type; null entries are keyed under null, and if two states share
        // a type the later one wins.
        val chartsData =
            uiState.chartStateList.associateBy { it?.chartType }

        val activityChartTypes = uiState.activityType.chartTypes
        lazyListScope.items(items = activityChartTypes) { activityChartType ->
            LineChartWithInfo(
                activityChartType = activityChartType,
                chartState = chartsData[activityChartType],
                chartValueFormatter = chartValueFormatter,
                onViewChartClick = { click ->
                    viewModel.onClick(ChartDetailsAction.ViewChart(click))
                },
                unitsSettingsRepository = unitsSettingsRepository
            )
        }
    }
}
