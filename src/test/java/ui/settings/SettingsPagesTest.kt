/*
 * Each test opens SettingsActivity through `open`, which runs the activity through create, start
 * and resume and returns the SettingsFragment in R.id.content. One test opens the intent from
 * createIntent with null extras and checks the coordinate format and datum lists against their
 * enums. The other opens the Weather page and checks the wind speed list's dependency.
 */
package ui.settings

import android.content.Intent
import android.preference.PreferenceManager
import androidx.preference.ListPreference
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum

/** The settings pages as their openers start them: the map settings' units page and the weather page. */
@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent) =
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            .supportFragmentManager.findFragmentById(R.id.content) as SettingsFragment

    @Test
    fun theUnitsPageOpensWithoutExtrasAndListsTheStoredCoordinateFormatAndDatum() {
        val units = UnitPreferences(app.resources, RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(app)))
        // List preferences hold enum ordinals as strings, so UTM is stored as its ordinal's text
        // and UnitPreferences reads it back as UTM.
        RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(app))
            .getString(app.getString(R.string.settings_coordinate_format_key)).set(CoordinateFormat.UTM.ordinal.toString())

        val page = open(SettingsActivity.createIntent(app, null))

        val format = page.findPreference<ListPreference>(app.getString(R.string.settings_coordinate_format_key))!!
        assertEquals(CoordinateFormat.UTM, units.coordinateFormat)
        assertEquals("UTM UPS", format.entry)
        assertEquals(CoordinateFormat.values().size, format.entryValues.size)
        val datum = page.findPreference<ListPreference>(app.getString(R.string.settings_units_coordinate_datum_key))!!
        assertEquals(Datum.values().size, datum.entries.size)
        // findIndexOfValue maps the text of WGS84's ordinal to its position in the entries.
        assertEquals("WGS84", datum.entries[datum.findIndexOfValue(Datum.WGS84.ordinal.toString())])
    }

    @Test
    fun theWeatherPageShowsWindSpeedBesideTheUnitsItDependsOn() {
        val page = open(Intent(app, SettingsActivity::class.java).putExtra("type", SettingPageType.Weather))

        val windSpeed = page.findPreference<ListPreference>(app.getString(R.string.settings_weather_wind_speed_units_key))!!
        assertEquals(app.getString(R.string.settings_unit_system_measures_key), windSpeed.dependency)
        assertEquals(true, windSpeed.isEnabled)
    }
}
