/*
 * Checks, under Robolectric, that the automatic map download start option dialog preselects the
 * stored option and saves a new choice only when OK is pressed. The test App injects the
 * fragment's listener by hand with a view model factory built on its own settings repository. The
 * test reads that same repository, so both sides share one preferences store. The test shows the
 * dialog and idles the main looper so the dialog exists. It then clicks a row, confirms nothing is
 * stored yet, and presses the positive button before reading the setting back.
 */
package ui.map

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import dagger.android.AndroidInjector
import hf.InjectingApplication
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.automatic.MapAutomaticDownloadStartOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The map settings' start option dialog: the option chosen is stored once OK is pressed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MapAutomaticDownloadStartOptionDialogFragmentTest.App::class)
class MapAutomaticDownloadStartOptionDialogFragmentTest {

    class App : InjectingApplication() {
        /**
         * Lazy, so the preferences are opened on first access, once the application has its
         * context, and the same repository is reused by the injector and the test.
         */
        val settings by lazy {
            MapAutomaticDownloadSettingsRepository(
                RxSharedPreferences.create(getSharedPreferences("auto_map_download_settings", Context.MODE_PRIVATE)))
        }

        /**
         * Only the start option dialog fragment gets its listener set; any other injection target
         * is left untouched.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is MapAutomaticDownloadStartOptionDialogFragment) {
                MapAutomaticDownloadStartOptionDialogFragmentInjector.setStartOptionListener(
                    target, MapAutomaticDownloadViewModelFactory(settings))
            }
        }
    }

    @Test
    fun theChosenOptionIsStoredOnOk() {
        val settings = (RuntimeEnvironment.getApplication() as App).settings
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MapAutomaticDownloadStartOptionDialogFragment.newInstance().show(activity.supportFragmentManager, "option")
        // Showing a dialog fragment is a posted fragment transaction, so the looper must run
        // before the fragment and its dialog can be found by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("option")!!
            .let { (it as MapAutomaticDownloadStartOptionDialogFragment).dialog as AlertDialog }

        // List rows follow the enum's ordinal order, and with nothing stored yet the preselected
        // row is WifiOnly.
        assertEquals(MapAutomaticDownloadStartOption.WifiOnly.ordinal, dialog.listView.checkedItemPosition)
        dialog.listView.performItemClick(null, MapAutomaticDownloadStartOption.Never.ordinal, 0)
        // A row click only moves the selection; the stored option stays WifiOnly until the
        // positive button is pressed.
        assertEquals(MapAutomaticDownloadStartOption.WifiOnly, settings.getStartOption())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs any work posted by the button click before the stored option is read back.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MapAutomaticDownloadStartOption.Never, settings.getStartOption())
    }
}
