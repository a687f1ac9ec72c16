/*
 * Highlights chart values by turning a touch point into chart values through the transformer of
 * the chosen Y axis, not the default axis lookup.
 */
package jk

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.ChartHighlighter
import com.github.mikephil.charting.utils.MPPointD

class AxisTouchHighlighter(
    chart: LineChart,
    val axisDependency: YAxis.AxisDependency,
) : ChartHighlighter<LineChart>(chart) {

    public override fun getValsForTouch(x: Float, y: Float): MPPointD {
        return mChart.getTransformer(axisDependency).getValuesByTouchPoint(x, y)
    }
}
