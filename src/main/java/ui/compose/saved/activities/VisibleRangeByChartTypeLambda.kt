/*
 * Maps a chart type to a visible range by applying a TRANSLATE gesture on the view-model.
 */
package ui.compose.saved.activities

import ui.compose.util.ChartType

/**
 * Computes the visible range for [ChartType] through
 * [ChartDetailsViewModel.applyGesture] with [ChartDetailsViewModel.ChartGestureType.TRANSLATE].
 */
internal class VisibleRangeByChartTypeLambda(private val model: ChartDetailsViewModel) :
    suspend (
        ChartType,
        List<ChartState?>,
    ) -> ChartVisibleRange? {
    override suspend fun invoke(
        source: ChartType,
        dataMap: List<ChartState?>,
    ): ChartVisibleRange? {
        // dataMap is not read; the result depends only on the chart type and applyGesture, and may
        // be null.
        return this.model.applyGesture(ChartDetailsViewModel.ChartGestureType.TRANSLATE, source)
    }
}
