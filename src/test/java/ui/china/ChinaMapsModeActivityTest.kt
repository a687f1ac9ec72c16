/*
 * Stores China map mode as off and opens the China maps mode activity from its own intent. It
 * checks that the toggle starts unchecked and that one click stores the mode as on, in the same
 * default preferences.
 */
package ui.china

import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.ChinaMapModePreferences

@RunWith(RobolectricTestRunner::class)
class ChinaMapsModeActivityTest {
    @Test
    fun theToggleShowsAndStoresTheMode() {
        val context = RuntimeEnvironment.getApplication()
        val preferences = ChinaMapModePreferences(
            RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context)))
        // Setting false first fixes the starting state the toggle must show.
        preferences.setChinaMapMode(false)

        val activity = Robolectric.buildActivity(ChinaMapsModeActivity::class.java,
            ChinaMapsModeActivity.newIntent(context)).setup().get()
        val toggle = activity.findViewById<androidx.appcompat.widget.SwitchCompat>(
            com.garmin.android.apps.explore.R.id.china_maps_mode_toggle)
        assertFalse(toggle.isChecked)

        toggle.performClick()
        assertTrue(preferences.isChinaMapMode())
    }
}
