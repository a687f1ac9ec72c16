/*
 * Renders the LineChart composable in a bare ComponentActivity under Robolectric and captures the
 * ElevationLineChart it creates through the initializeChartView callback. The formatter returns
 * raw numbers, with elevation followed by " m", so marker texts can be compared exactly. One test
 * checks the elevation axis and the touch marker after a real draw. The other checks the pace axis
 * range and the speed average line, using the same three values for both.
 */
package ui.compose.saved.charts

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.formatting.ChartValueFormatter
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.compose.util.ChartType

/** The Saved tab's line charts, as the chart composable builds and styles them. */
@RunWith(RobolectricTestRunner::class)
class SavedTabChartsTest {

    /**
     * Each value is printed with Kotlin's Float toString, so 1366.8f becomes "1366.8 m".
     */
    private val meters = object : ChartValueFormatter {
        override fun getUnitScale() = 1f
        override fun formatPace(value: Float) = "$value"
        override fun formatDistance(value: Float, rangeValue: Float) = "$value"
        override fun formatElevation(value: Float) = "$value m"
        override fun formatPaceWithUnit(value: Float) = "$value"
        override fun formatTime(value: Float) = "$value"
        override fun formatSpeedWithUnit(value: Float) = "$value"
        override fun formatGrade(value: Float) = "$value"
    }

    /**
     * The chart only exists once composition runs, so the looper is idled before reading it; the
     * !! throws if the callback never ran.
     */
    private fun show(type: ChartType, values: List<Entry>): ElevationLineChart {
        var chart: ElevationLineChart? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            LineChart(Modifier.size(300.dp, 200.dp), values, type, meters, initializeChartView = { chart = it.second })
        }
        shadowOf(Looper.getMainLooper()).idle()
        return chart!!
    }

    @Test
    fun elevationChartShowsTheProfileAndTheTouchedElevationAndGrade() {
        // Each entry's data carries its grade, and the marker reads the grade from there.
        val grade = { g: Float -> ElevationEntryData(g, Color.GREEN) }
        val chart = show(ChartType.ELEVATION, listOf(Entry(0f, 1234f, grade(2f)), Entry(500f, 1400f, grade(5f)),
            Entry(1000f, 1567f, grade(-1f))))
        assertEquals(3, chart.data.entryCount)
        // The elevation axis renderer rounds the labels out around the profile, at most four of them.
        val axis = chart.axisRight
        assertTrue(axis.mEntryCount in 2..4 && axis.mAxisMinimum <= 1234f && axis.mAxisMaximum >= 1567f)

        // A touch between two entries is highlighted where it meets the line (x 400, as the chart's
        // getHighlightByTouchPoint builds it): the marker shows that elevation and the nearest entry's grade.
        chart.highlightValue(Highlight(400f, 1366.8f, 0f, 0f, 0, YAxis.AxisDependency.LEFT))
        // Drawing into a bitmap of the chart's size makes the chart draw its markers for the
        // highlight.
        chart.draw(Canvas(Bitmap.createBitmap(chart.width, chart.height, Bitmap.Config.ARGB_8888)))
        val marker = chart.markers[1]
        // On the line at x 400, the elevation is 1234 + (1400 - 1234) × 400 / 500 = 1366.8; the
        // nearest entry is the one at x 500, so the grade is 5.
        assertEquals("1366.8 m", marker.findViewById<TextView>(R.id.hover_value).text.toString())
        assertEquals("Grade 5%", marker.findViewById<TextView>(R.id.hover_grade_value).text.toString())
    }

    @Test
    fun paceAxisRunsInvertedFromZeroToAveragePlusBestAndSpeedMarksItsAverage() {
        val paces = listOf(Entry(0f, 300f), Entry(1f, 360f), Entry(2f, 420f))
        val pace = show(ChartType.PACE, paces).axisRight
        assertTrue(pace.isInverted)
        // The average of 300, 360 and 420 is 360 and the best pace is the lowest, 300, so the axis
        // runs from 0 to 360 + 300 = 780.
        assertEquals(0f to 780f, pace.axisMinimum to pace.axisMaximum)

        val speed = show(ChartType.SPEED, paces).axisRight
        // Speed gets one limit line, at the average of the same values, 360.
        assertEquals(listOf(360f), speed.limitLines.map { it.limit })
    }
}
