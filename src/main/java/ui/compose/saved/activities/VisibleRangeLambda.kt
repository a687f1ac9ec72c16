package ui.compose.saved.activities

import ui.compose.util.ChartType

/**
 * Computes the sub-list of [ChartEntry] objects that fall within [ChartVisibleRange].
 */
internal class VisibleRangeLambda(private val model: ChartDetailsViewModel) :
    suspend (
        newRange: ChartVisibleRange,
        chartType: ChartType,
        dataMap: List<ChartState?>,
    ) -> List<ChartEntry> {
    override suspend fun invoke(
        newRange: ChartVisibleRange,
        chartType: ChartType,
        dataMap: List<ChartState?>,
    ): List<ChartEntry> {
        // An unknown chart type gives an empty source list, so the sub-list is computed over no
        // entries. With duplicates, the last state of that type wins.
        val sourceEntries =
            dataMap
                .associateBy { it?.chartType }[chartType]
                ?.chartEntries ?: listOf<ChartEntry>()
        return model.elevationChartBuilder
            .getVisibleSubList(
                sourceEntries,
                newRange,
            )
    }
}
