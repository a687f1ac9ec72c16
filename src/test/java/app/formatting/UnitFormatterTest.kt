/*
 * Checks two speed paths used by charts: UnitFormatter labels a speed in the unit stored in
 * UnitPreferences, and SpeedUnitConverter converts metres per second into the chosen distance
 * system. The default locale is US while each test runs, so decimals print with a point.
 */
package app.formatting

import android.content.Context
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rf.Speed
import ui.settings.units.DistanceSystem
import ui.stringformat.SpeedFormatter

@RunWith(RobolectricTestRunner::class)
class UnitFormatterTest {
    /**
     * Runs when each test instance is created, before its test; restoreLocale puts the saved
     * locale back afterwards.
     */
    private val savedLocale = Locale.getDefault().also { Locale.setDefault(Locale.US) }
    private val app = RuntimeEnvironment.getApplication()
    private val speedFormatter = SpeedFormatter(app)

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    @Test
    fun theChartsSpeedAxisShowsOneDecimalInTheChosenUnit() {
        val units = UnitPreferences(app.resources,
            RxSharedPreferences.create(app.getSharedPreferences("units", Context.MODE_PRIVATE)))
        units.measuresPreference.set(DistanceSystem.NAUTICAL_US)
        val formatter = UnitFormatter(PaceFormatter(), ElevationFormatter(app.resources),
            DistanceFormatter(app.resources), speedFormatter, app.resources, units)

        // 12.34 is taken as already in knots and rounded to one decimal.
        assertEquals("12.3 kn", formatter.formatSpeedWithUnit(12.34f))
    }

    @Test
    fun theChartsAverageSpeedIsConvertedFromMetresPerSecond() {
        val converter = SpeedUnitConverter(speedFormatter)

        assertEquals("9.0" to "km/h",
            converter.formatSpeed(Speed(2.5), DistanceSystem.METRIC, SpeedFormatter.SpeedDecimalFormat.OneDecimal))
        // 10 m/s × 3600 / 1609.344 is about 22.37 mph.
        assertEquals(22.37f, converter.toSpeed(10.0, DistanceSystem.US), 0.01f)
    }
}
