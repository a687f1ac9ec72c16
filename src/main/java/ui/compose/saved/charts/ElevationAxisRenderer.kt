/*
 * Replaces the library's y-axis label computation for elevation charts: the data bounds are
 * rounded outward and up to four labels are placed between them. Rounding and step size are worked
 * out in display units through the formatter's unit scale, then divided back into chart units. The
 * axis minimum, maximum and range are then set to the rounded bounds, so the plot spans them.
 */
package ui.compose.saved.charts

import app.formatting.ChartValueFormatter
import com.garmin.chart.elevation.ChartScale
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs
import kotlin.math.min

class ElevationAxisRenderer(
    val elevationProfileChartFormatter: ChartValueFormatter,
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, trans) {
    override fun computeAxisValues(yMin: Float, yMax: Float) {
        val labelCount = 4

        val range = abs(yMax - yMin)
        // A NaN or infinite range leaves the axis with no labels instead of filling the arrays.
        if (range.isNaN() || range.isInfinite()) {
            mAxis.mEntries = FloatArray(0)
            mAxis.mEntryCount = 0
            return
        }

        val scale = elevationProfileChartFormatter.getUnitScale()
        val scaledMin = yMin * scale
        val scaledMax = yMax * scale

        // Rounding steps come from the unscaled absolute bounds, while the rounding itself is
        // applied to the scaled values.
        val minRounding = ChartScale.getSubdivisionCount(abs(yMin))
        val maxRounding = ChartScale.getSubdivisionCount(abs(yMax))
        val scaledRawMin = ChartScale.floorToMultiple(scaledMin, minRounding)
        val scaledRawMax = ChartScale.ceilToMultiple(scaledMax, maxRounding)
        val scaledRawRange = abs(scaledRawMax - scaledRawMin)
        val interval = ChartScale.computeNiceStep(scaledRawRange, labelCount)

        mAxis.apply {
            mEntries = FloatArray(labelCount)
            mEntryCount = labelCount
        }

        // Axis entries are stored in chart units, so the rounded bounds and step are divided back
        // by the scale.
        val rawMin = scaledRawMin / scale
        val rawMax = scaledRawMax / scale
        val rawInterval = interval / scale

        var i = 1
        var labelValue = rawMin

        do {
            mAxis.mEntries[i - 1] = labelValue
            labelValue += rawInterval
            i++
        } while (labelValue < rawMax)

        // The rounded maximum always becomes the last label
        mAxis.apply {
            // Trace: rawMin 0, rawMax 300 and rawInterval 100 write 0, 100 and 200, then stop at
            // 300 with i equal to 4. Slot 3 becomes 300 and the entry count is 4.
            mEntries[min(i, labelCount) - 1] = rawMax
            mEntryCount = min(i, labelCount)
            mAxisMinimum = rawMin
            mAxisMaximum = rawMax
            mAxisRange = abs(rawMax - rawMin)
        }
    }
}
