/*
 * Checks UnitPreferences built over a private "units" preferences file, with defaults that depend
 * on the JVM default Locale. Each test sets that locale first and restoreLocale puts it back
 * afterwards. The weather unit settings combine temperature, distance system and wind speed. The
 * tests expect the wind speed to follow the distance system only until a wind speed is stored.
 */
package app.settings2

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.settings.units.WindSpeed

@RunWith(RobolectricTestRunner::class)
class UnitPreferencesTest {
    /**
     * Captured when the test instance is created, before the test changes the default locale.
     */
    private val savedLocale = Locale.getDefault()

    private fun unitPreferences(): UnitPreferences {
        val app = RuntimeEnvironment.getApplication()
        return UnitPreferences(
            app.resources,
            RxSharedPreferences.create(app.getSharedPreferences("units", Context.MODE_PRIVATE))
        )
    }

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    @Test
    fun aChosenTemperatureReachesTheWeatherUnitsAndWindFollowsTheDistanceSystem() {
        // Set before UnitPreferences is built, so US defaults apply: Fahrenheit, US distance and
        // therefore miles per hour.
        Locale.setDefault(Locale.US)
        val units = unitPreferences()
        assertEquals(WeatherUnitSettings(Temperature.FAHRENHEIT, DistanceSystem.US, WindSpeed.MILES_PER_HOUR),
            units.weatherUnitSettingsObservable.blockingFirst())

        units.temperaturePreference.set(Temperature.CELSIUS)
        // With no stored wind speed, switching to NAUTICAL turns the weather wind unit to KNOTS.
        units.measuresPreference.set(DistanceSystem.NAUTICAL)

        assertEquals(Temperature.CELSIUS, units.temperature)
        assertEquals(WeatherUnitSettings(Temperature.CELSIUS, DistanceSystem.NAUTICAL, WindSpeed.KNOTS),
            units.weatherUnitSettingsObservable.blockingFirst())
    }

    @Test
    fun aStoredWindSpeedWinsOverTheDistanceSystem() {
        // With the German locale, the temperature defaults to Celsius.
        Locale.setDefault(Locale.GERMANY)
        val units = unitPreferences()
        assertEquals(Temperature.CELSIUS, units.temperature)
        units.windSpeedPreference.set(WindSpeed.METERS_PER_SECOND)
        units.measuresPreference.set(DistanceSystem.US)

        // The windSpeed getter follows the US system as MILES_PER_HOUR even though
        // METERS_PER_SECOND was stored. The weather settings keep the stored METERS_PER_SECOND.
        assertEquals(WindSpeed.MILES_PER_HOUR, units.windSpeed)
        assertEquals(WindSpeed.METERS_PER_SECOND, units.weatherUnitSettingsObservable.blockingFirst().windSpeed)
    }
}
