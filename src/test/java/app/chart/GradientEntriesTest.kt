/*
 * Checks that gradient entries take their x from the given values, drop a point that repeats the
 * one before it, and colour each segment by its grade. It also checks that the colour for the same
 * first argument changes as the other two grow, and that a single point gives no entries.
 */
package app.chart

import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.compose.saved.charts.ElevationEntryData

@RunWith(RobolectricTestRunner::class)
class GradientEntriesTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun color(id: Int) = ContextCompat.getColor(context, id)

    @Test
    fun climbsAreColouredByGradientAndRepeatedPointsDropped() {
        // 1000 m climbing 50 m (5 %), a drop to 100 m at 2000 m, then a repeat of that point.
        val entries = GradientEntries.buildGradientEntries(
            xValues = listOf(0, 500, 1000, 2000, 2000),
            elevations = listOf(100, 125, 150, 100, 100),
            distances = listOf(0, 500, 1000, 2000, 2000),
            context = context
        )
        // The repeated point at 2000 m is left out, leaving four entries.
        assertEquals(listOf(0f, 500f, 1000f, 2000f), entries.map { it.x })
        val climb = entries[0].data as ElevationEntryData
        // The first segment rises 25 m over 500 m, a 5 % grade, which is expected to be filled
        // yellow.
        assertEquals(5f, climb.grade, 1e-4f)
        assertEquals(color(R.color.elevation_yellow_color), climb.fillColor)
        // The last entry, reached by the drop to 100 m, is expected to be green.
        assertEquals(color(R.color.elevation_green_color), (entries[3].data as ElevationEntryData).fillColor)
    }

    @Test
    fun shortClimbsStayGreenAndSinglePointsGiveNoEntries() {
        // With the same 0.2 first argument, the colour is green for 100 and 2000 but dark red for
        // 1000 and 20000.
        assertEquals(color(R.color.elevation_green_color), GradientEntries.getGradientColor(0.2f, 100f, 2000f, context))
        assertEquals(color(R.color.elevation_dark_red_color), GradientEntries.getGradientColor(0.2f, 1000f, 20000f, context))
        // One point makes no segment, so the list is empty.
        assertEquals(emptyList<Any>(), GradientEntries.buildGradientEntries(listOf(0), listOf(1), listOf(0), context))
    }
}
