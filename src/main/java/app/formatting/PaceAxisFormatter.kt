/*
 * Produces label text for a pace chart: Y values become pace strings, X values become distance or
 * time per the chosen option, and other axes get the base ValueFormatter label.
 */
package app.formatting

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import ui.compose.saved.activities.XAxisOption

class PaceAxisFormatter(
        private val chartValueFormatter: ChartValueFormatter,
        private val xAxisOption: XAxisOption
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axisBase: AxisBase?): String {
        return when (axisBase) {
            is YAxis -> chartValueFormatter.formatPace(value)
            is XAxis -> when (xAxisOption) {
                // Passing the last axis entry as the range makes all X labels use the one unit
                // picked for it.
                XAxisOption.Distance -> chartValueFormatter.formatDistance(value, axisBase.mEntries.last())
                XAxisOption.Time -> chartValueFormatter.formatTime(value)
            }
            else -> super.getAxisLabel(value, axisBase)
        }
    }
}
