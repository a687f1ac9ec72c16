package ui.compose.saved.activities

import com.github.mikephil.charting.data.Entry
import ui.compose.util.ChartType

/**
 * State for a single chart, i.e. HeartRate
 * @property [chartEntries] plotted values
 * @property [chartType] how to draw the values off [chartEntries]
 * @property [chartInfo] an object used to retrieve a variety of other information about the chart
 */
data class ChartState(
    val chartEntries: List<Entry>,
    val chartType: ChartType,
    val chartInfo: ActivityStat
)
