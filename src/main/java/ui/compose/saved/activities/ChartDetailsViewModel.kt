package ui.compose.saved.activities

import androidx.lifecycle.ViewModel
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The chart details screen's view model; the chart composable (`charts.LineChart`) names its two
 * chart listeners.
 */
class ChartDetailsViewModel : ViewModel() {

    /** The chart's highlighted value, or null when none is. */
    val selectedValue = MutableStateFlow<Highlight?>(null)

    /** Hears a chart's gestures; their highlights reach [ChartValueSelectedListener]. */
    inner class ChartGestureListener : OnChartGestureListener

    /** Keeps the chart's highlighted value in [selectedValue]. */
    inner class ChartValueSelectedListener : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry, h: Highlight) {
            selectedValue.value = h
        }

        override fun onNothingSelected() {
            selectedValue.value = null
        }
    }
}
