/*
 * Checks that pace is written as time per kilometre or per mile, that zero distance gives no pace,
 * and that durations longer than a day stay in hours.
 */
package app.coordinates

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Distance
import ui.settings.units.DistanceSystem

@RunWith(RobolectricTestRunner::class)
class DurationFormatterTest {

    private val resources = RuntimeEnvironment.getApplication().resources
    private val formatter = DurationFormatter(resources)

    @Test
    fun paceIsTimePerKilometerOrMileAndZeroDistanceHasNoData() {
        // 30 minutes over 5 km; the same over 5 km counted in miles.
        assertEquals("06:00", formatter.formatPace(1800, Distance(5000.0), DistanceSystem.METRIC).first)
        // 5000 m is about 3.107 miles, so 1800 s gives about 579 s, 09:39, per mile.
        assertEquals("09:39", formatter.formatPace(1800, Distance(5000.0), DistanceSystem.US).first)
        // With zero distance there is no pace, and the second part of the pair is expected to be
        // empty.
        assertEquals("", formatter.formatPace(1800, Distance(0.0), DistanceSystem.METRIC).second)
        // 90,000,000 ms is 25 hours, which stays in hours rather than rolling into days.
        assertEquals("25:00:00", formatter.formatHms(90_000_000))
    }
}
