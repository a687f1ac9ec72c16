/*
 * Checks speed formatting under the US locale, which is set when the test class is built and
 * restored after each test. Speed(10.0) comes out as 36.0 km/h, 22.4 mph and 19 kn, the values for
 * 10 m/s. format with a distance system returns the number and the unit as a pair.
 */
package ui.stringformat

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Speed
import ui.settings.units.DistanceSystem
import ui.stringformat.SpeedFormatter.SpeedDecimalFormat

@RunWith(RobolectricTestRunner::class)
class SpeedFormatterTest {
    private val savedLocale = Locale.getDefault().also { Locale.setDefault(Locale.US) }
    private val formatter = SpeedFormatter(RuntimeEnvironment.getApplication())

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    @Test
    fun aSpeedShowsInTheUsersUnits() {
        val speed = Speed(10.0)
        assertEquals("36.0" to "km/h", formatter.format(speed, DistanceSystem.NAUTICAL, SpeedDecimalFormat.OneDecimal))
        assertEquals("22.4 mph",
            formatter.format(speed, formatter.speedUnitFor(DistanceSystem.US), SpeedDecimalFormat.OneDecimal))
        // NoDecimal turns 19.4 into 19.
        assertEquals("19 kn",
            formatter.formatSpeed(10.0, formatter.unitFor(DistanceSystem.NAUTICAL_US), SpeedDecimalFormat.NoDecimal))
    }
}
