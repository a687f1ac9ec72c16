/*
 * Labels only the X axis, as distance or time per the chosen option, while Y and other axes fall
 * back to the base ValueFormatter label.
 */
package app.formatting

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import ui.compose.saved.activities.XAxisOption

/**
 * [ChartValueFormatter] based formatter for the X axis labels.
 */
class XAxisLabelFormatter(
    private val chartValueFormatter: ChartValueFormatter,
    private val xAxisOption: XAxisOption
) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String = when (axis) {
        is XAxis -> when (xAxisOption) {
            // The last axis entry sets the range, so every X label uses that tick's unit.
            XAxisOption.Distance -> chartValueFormatter.formatDistance(value, axis.mEntries.last())
            XAxisOption.Time -> chartValueFormatter.formatTime(value)
        }
        else -> super.getAxisLabel(value, axis)
    }
}
