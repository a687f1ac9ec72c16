/*
 * Walks from the map tab to the line display page and checks that its line names toggle is stored.
 * It launches MainActivity with three services made unbindable and opens the map settings. It taps
 * the line display button row in the master fragment's settings frame and waits for
 * LineDisplaySettingsFragment to replace the list. It checks that the names switch starts on, taps
 * the row, and waits for false in the default preferences.
 */
package ui.map.mapsettings.linefilters

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di3.SharedPreferencesModule
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.map.mapsettings.MapSettingsMasterFragment

/** The map settings' line display row opens the line display page, whose line names toggle is stored. */
@RunWith(AndroidProcessRunner::class)
@Config(qualifiers = "h2000dp")
class LineDisplaySettingsFragmentTest {

    /**
     * Pumps the main looper and polls the condition, for up to 200 rounds 20 ms apart; on timeout
     * it returns, and the assertion after it reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun turningLineNamesOffStoresIt() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        main.findViewById<View>(R.id.settingsButton).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MapSettingsMasterFragment }
        val master = host.childFragmentManager.primaryNavigationFragment!!
        // Looks up the fragment in mapSettingsFrame anew on each call, because the frame swaps
        // from the master list to the line display page.
        fun list() = master.childFragmentManager.findFragmentById(R.id.mapSettingsFrame)!!.requireView()
            .findViewById<RecyclerView>(R.id.settingsList)
        // Matches rows by a given text view id, because button rows and switch rows name their
        // titles with different ids.
        fun row(id: Int, title: Int) = list().let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(id)?.text == app.getString(title) }
        idleUntil { row(R.id.mapSettingButtonText, R.string.label_line_display_settings) != null }
        // Clicks the row's button view rather than the row itself.
        row(R.id.mapSettingButtonText, R.string.label_line_display_settings)!!.findViewById<View>(R.id.mapSettingButton).performClick()

        // Waits for both the fragment swap and the names row, since the new page binds its list
        // after it is attached.
        idleUntil { master.childFragmentManager.findFragmentById(R.id.mapSettingsFrame) is LineDisplaySettingsFragment &&
                row(R.id.mapSettingSwitchText, R.string.label_show_names) != null }
        val names = row(R.id.mapSettingSwitchText, R.string.label_show_names)!!
        assertTrue(names.findViewById<SwitchCompat>(R.id.mapSettingSwitch).isChecked)
        names.performClick()
        val preferences = SharedPreferencesModule.provideDefaultSharedPreferences(app)
        val key = app.getString(R.string.settings_line_display_show_names_preference_key)
        // A missing key reads as true here, so only a written false ends the wait.
        idleUntil { !preferences.getBoolean(key, true) }
        assertFalse(preferences.getBoolean(key, true))
    }
}
