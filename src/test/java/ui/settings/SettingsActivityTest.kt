/*
 * Stores US as the distance system through UnitPreferences and "cn" as the country, then launches
 * SettingsActivity on the General page. It checks the measures list's entry, the stored value, the
 * action bar title, and that the coordinate format entry is hidden.
 */
package ui.settings

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.units.DistanceSystem

/** The units page, injected by the app's component: shows the stored distance system in its list and hides coordinates in China. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun theStoredDistanceSystemIsSelectedAndCoordinatesHideForChina() {
        val app = RuntimeEnvironment.getApplication()
        val units = UnitPreferences(app.resources, RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(app)))
        units.measuresPreference.set(DistanceSystem.US)
        // commit writes synchronously, so the country is stored before the activity starts.
        app.getSharedPreferences("country", Context.MODE_PRIVATE).edit().putString("WHERE_AM_I", "cn").commit()
        val intent = Intent(app, SettingsActivity::class.java).putExtra("type", SettingPageType.General)
        // setup runs create, start and resume, so the SettingsFragment in R.id.content is attached
        // with its preferences built.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content) as SettingsFragment

        val measures = fragment.findPreference<ListPreference>(app.getString(R.string.settings_unit_system_measures_key))!!
        assertEquals("Statute", measures.entry)
        assertEquals(DistanceSystem.US, units.distanceSystem)
        assertEquals("Settings", activity.supportActionBar!!.title)
        assertFalse(fragment.findPreference<Preference>(app.getString(R.string.settings_coordinate_format_key))!!.isVisible)
    }
}
