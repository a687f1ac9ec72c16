/*
 * Checks that a duration in seconds is written in the largest unit it reaches: whole amounts with
 * the full word, other amounts with one decimal and the short unit.
 */
package app.coordinates

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimeIntervalFormatterTest {

    private val formatter = TimeIntervalFormatter(RuntimeEnvironment.getApplication().resources)

    @Test
    fun largestUnitReachedWholeOrWithOneDecimal() {
        // The US locale fixes the decimal point and the English words.
        Locale.setDefault(Locale.US)
        assertEquals("2 hours", formatter.formatDuration(7200))
        // 5400 s is 1.5 hours, which isn't whole, so it gets one decimal and the short unit.
        assertEquals("1.5 h", formatter.formatDuration(5400))
        assertEquals("1 day", formatter.formatDuration(86400))
        // 59 s doesn't reach a minute, so it stays in seconds.
        assertEquals("59 seconds", formatter.formatDuration(59))
        // Below one second no unit fits.
        assertEquals("", formatter.formatDuration(0))
    }
}
