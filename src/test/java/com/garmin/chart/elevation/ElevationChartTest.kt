/*
 * Builds a line chart with the elevation renderers and a scale that shows meters as feet, then
 * checks two things. The left axis is rounded in feet but stored in meters. A touch picks the
 * nearest profile point, and drawing records where its cursor goes.
 */
package com.garmin.chart.elevation

import android.graphics.Bitmap
import android.graphics.Canvas
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ElevationChartTest {

    /** Elevations shown in feet. */
    private val feet = object : ElevationScale {
        // 3.28084 feet per meter: the renderer multiplies meters by this range to get the display
        // unit, and the test divides by it to get meters back.
        override fun getRange() = 3.28084f
        override fun formatLabel(value: Float, withLabel: Boolean) = value.toString()
        override fun formatValue(value: Float, withLabel: Boolean) = value.toString()
    }

    private fun profileChart(): Pair<LineChart, ElevationLineChartRenderer> {
        val chart = LineChart(RuntimeEnvironment.getApplication())
        val renderer = ElevationLineChartRenderer(chart, LineDataSet.Mode.LINEAR)
        chart.renderer = renderer
        // The left axis renderer is replaced before layout and data, so it computes the axis from
        // the first data set onward.
        chart.rendererLeftYAxis = ElevationYAxisRenderer(feet, chart.viewPortHandler, chart.axisLeft, chart.getTransformer(chart.axisLeft.axisDependency))
        // Gives the view a 1000×500 size before data is set; rightBound is set to the same width.
        chart.layout(0, 0, 1000, 500)
        renderer.rightBound = 1000f
        // An elevation profile: distance along the line in meters, elevation in meters.
        val profile = listOf(Entry(0f, 1234f), Entry(500f, 1400f), Entry(1000f, 1567f))
        chart.data = LineData(LineDataSet(profile, "elevation"))
        return chart to renderer
    }

    @Test
    fun elevationAxisIsRoundedInTheDisplayUnit() {
        val axis = profileChart().first.axisLeft
        // 1234..1567 m is 4048..5141 ft: rounded out to 4000..5200 ft, labels every 500 ft and the top.
        val expectedFeet = floatArrayOf(4000f, 4500f, 5000f, 5200f)
        assertEquals(4, axis.mEntryCount)
        // Entries are kept in meters, so multiplying by the range recovers the feet labels, for
        // example 1219.2 m × 3.28084 ≈ 4000 ft, within 0.01.
        assertArrayEquals(expectedFeet, axis.mEntries.map { it * 3.28084f }.toFloatArray(), 0.01f)
        // The axis limits are also stored in meters: 4000 / 3.28084 ≈ 1219.20 and 5200 / 3.28084 ≈
        // 1584.96.
        assertEquals(4000f / 3.28084f, axis.mAxisMinimum, 0.01f)
        assertEquals(5200f / 3.28084f, axis.mAxisMaximum, 0.01f)
    }

    @Test
    fun touchHighlightsTheNearestProfilePointWhereTheCursorIsDrawn() {
        val (chart, _) = profileChart()
        // A touch at x = 480 lies between the profile points and resolves to the one at 500 m.
        val highlight = chart.getHighlightByTouchPoint(480f, 250f)!!
        assertEquals(500f, highlight.x)
        assertEquals(1400f, highlight.y)
        chart.highlightValue(highlight)
        // drawX and drawY are only filled in while the chart draws the highlight, so the draw must
        // come after highlightValue and before the asserts that read them.
        chart.draw(Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)))
        assertEquals(500f, highlight.drawX, 0.5f)
        // Only checked to fall inside the 500-pixel height, since the exact y depends on the axis
        // layout.
        assertTrue(highlight.drawY > 0f && highlight.drawY < 500f)
    }
}
