/*
 * Selects one chart type's entries from the chart states and asks the view-model's
 * elevationChartBuilder for the points inside a visible range.
 */
package ui.compose.saved.activities

import com.github.mikephil.charting.data.Entry
import geomath.GeoPoint2d
import ui.compose.util.ChartType

/**
 * Computes the line points that the chart entries within [ChartVisibleRange] stand for.
 */
internal class VisibleRangeLambda(private val model: ChartDetailsViewModel) :
    suspend (
        ChartVisibleRange,
        ChartType,
        List<ChartState?>,
    ) -> List<GeoPoint2d> {
    override suspend fun invoke(
        newRange: ChartVisibleRange,
        chartType: ChartType,
        dataMap: List<ChartState?>,
    ): List<GeoPoint2d> {
        // With duplicate chart types the last matching state wins; a missing type gives an empty
        // entry list, passed unchanged to getVisibleSubList.
        val sourceEntries =
            dataMap
                .associateBy { it?.chartType }[chartType]
                ?.chartEntries ?: listOf<Entry>()
        return with(model.elevationChartBuilder) {
            sourceEntries.getVisibleSubList(newRange)
        }
    }
}
