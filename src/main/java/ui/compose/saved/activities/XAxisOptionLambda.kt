/*
 * Combines an x-axis option and a pair of chart types into a triple, keeping the pair's order:
 * first becomes the second element, second the third.
 */
package ui.compose.saved.activities

import ui.compose.util.ChartType

internal class XAxisOptionLambda : suspend (
    XAxisOption,
    Pair<ChartType, ChartType>,
) -> Triple<XAxisOption, ChartType, ChartType> {
    override suspend fun invoke(
        xAxisOption: XAxisOption,
        chartTypePair: Pair<ChartType, ChartType>,
    ): Triple<XAxisOption, ChartType, ChartType> {
        return Triple<XAxisOption, ChartType, ChartType>(
            xAxisOption,
            chartTypePair.first,
            chartTypePair.second,
        )
    }
}
