/*
 * Produces label text for an elevation chart: Y values become elevation strings, X values become
 * distance or time per the chosen option, and other axes get the base ValueFormatter label.
 */
package app.formatting

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import ui.compose.saved.activities.XAxisOption

class ElevationAxisFormatter(
        private val chartValueFormatter: ChartValueFormatter,
        private val xAxisOption: XAxisOption
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axisBase: AxisBase?): String {
        return when (axisBase) {
            is YAxis -> chartValueFormatter.formatElevation(value)
            is XAxis -> when (xAxisOption) {
                // The last axis entry is passed as the range, so every X label shares the unit
                // chosen for that tick.
                XAxisOption.Distance -> chartValueFormatter.formatDistance(value, axisBase.mEntries.last())
                XAxisOption.Time -> chartValueFormatter.formatTime(value)
            }
            else -> super.getAxisLabel(value, axisBase)
        }
    }
}
