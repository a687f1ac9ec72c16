/*
 * Drives the whole app under Robolectric to check the map settings screen end to end. It stops
 * three services from binding and launches MainActivity. It clicks the settings button and waits
 * for the navigation host to show MapSettingsMasterFragment, then reads the default switch states
 * and taps the data fields switch with raw touch events. It confirms the value in the map page
 * preferences, then presses the toolbar's Up and waits for MapFragment. Each step waits on the
 * screen the previous step opened, so the order cannot change.
 */
package ui.map.mapsettings

import android.content.ComponentName
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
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
import ui.map.MapFragment

/** The Map tab's settings button opens the map settings; each toggle shows and stores its own setting, tapped on its switch too; its toolbar's Up returns to the map. */
@RunWith(AndroidProcessRunner::class)
@Config(qualifiers = "h2000dp")
class MapSettingsMasterFragmentTest {

    /**
     * Pumps the main looper and then polls the condition, for at most 200 rounds with a 20 ms
     * sleep between them, which is about 4 s of wall time. It returns quietly when time runs out,
     * so the assertion that follows is what reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theSettingsButtonOpensTheSettingsWhoseDataFieldsToggleIsStored() {
        val app = RuntimeEnvironment.getApplication()
        // Declaring these components unbindable makes bindService calls on them return false, so
        // the activity comes up without those services running.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the activity holds no NavHostFragment or more than one.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()

        main.findViewById<View>(R.id.settingsButton).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MapSettingsMasterFragment }
        // The list is looked up once, but rows are found again by title on each use, because
        // RecyclerView may rebind or replace its child views between frames.
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.settingsList)
        // Scans only the children that are attached now and gives null for a title not yet laid
        // out; the tall h2000dp screen set on the class keeps every row on screen.
        fun row(title: Int) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.mapSettingSwitchText)?.text == app.getString(title) }
        // Waits for the adapter to bind its rows; the list can exist before it has any children.
        idleUntil { row(R.string.title_data_fields) != null }

        // Data fields are off and the scale bar on by default.
        assertFalse(row(R.string.title_data_fields)!!.findViewById<SwitchCompat>(R.id.mapSettingSwitch).isChecked)
        assertTrue(row(R.string.title_scale_bar)!!.findViewById<SwitchCompat>(R.id.mapSettingSwitch).isChecked)
        // A tap where the switch is drawn goes to the row, which stores the value the switch then shows.
        val dataFields = row(R.string.title_data_fields)!!
        val switch = dataFields.findViewById<SwitchCompat>(R.id.mapSettingSwitch)
        // Aims at the switch's centre from its left and top within its parent: for example, left
        // 300 and width 100 give x = 350.
        val x = switch.left + switch.width / 2f
        val y = switch.top + switch.height / 2f
        // A zero height would mean the switch was never laid out, and the touch would land on an
        // empty point.
        assertTrue(switch.height > 0)
        // A down and an up at the same point, sent to the row rather than the switch, so this
        // checks that the row receives a tap drawn over its switch.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dataFields.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        val preferences = SharedPreferencesModule.provideMapPagePreferences(app)
        // Waits for both the stored key and the rebound switch, because the switch shows the new
        // value only after the stored change comes back to the list.
        idleUntil { preferences.getBoolean("data_fields_visible", false) && row(R.string.title_data_fields)!!.findViewById<SwitchCompat>(R.id.mapSettingSwitch).isChecked }
        assertTrue(preferences.getBoolean("data_fields_visible", false))
        assertTrue(row(R.string.title_data_fields)!!.findViewById<SwitchCompat>(R.id.mapSettingSwitch).isChecked)

        val toolbar = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<Toolbar>(R.id.mapSettingsToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it.contentDescription == toolbar.navigationContentDescription }.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MapFragment }
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MapFragment)
    }
}
