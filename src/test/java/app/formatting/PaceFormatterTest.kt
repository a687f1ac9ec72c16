/*
 * Checks PaceFormatter's pace conversion and its time strings.
 */
package app.formatting

import org.junit.Assert.assertEquals
import org.junit.Test
import ui.settings.units.DistanceSystem

class PaceFormatterTest {

    private val formatter = PaceFormatter()

    @Test
    fun paceIsScaledPerDistanceSystemAndShownAsMinutesAndSeconds() {
        // 0.3 s/m is 5 min/km and 8.047 min/mi.
        assertEquals(5.0f, formatter.toPaceSeconds(0.3, DistanceSystem.METRIC), 1e-4f)
        // 0.3 s/m × 1609.344 m is 482.8 s, so the result is in minutes per mile; 5.5 formats as
        // 5:30 and 65 as 1:05:00, both read as minutes.
        assertEquals(8.047f, formatter.toPaceSeconds(0.3, DistanceSystem.US), 1e-3f)
        assertEquals("5:30", formatter.formatSecondsFloat(5.5f))
        assertEquals("1:05:00", formatter.formatSeconds(65f))
    }
}
