/*
 * Starts MainActivity, switches to the Devices tab and navigates the single NavHostFragment
 * straight to the LiveTrack destination for a unit id that has no connection. It then polls until
 * the status text shows the disconnected message. Finally it checks that the primary action is
 * disabled and the share button is hidden.
 */
package ui.devices.livetrack

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import java.util.concurrent.TimeUnit
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.devices.DevicesFragmentDirections

/**
 * The Devices tab's LiveTrack tile opens the unit's LiveTrack screen (as the component builds it), which shows the
 * unit's tracking status: a unit that isn't connected is reported so, and tracking can't be started.
 */
@RunWith(AndroidProcessRunner::class)
class LiveTrackFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aDisconnectedUnitsLiveTrackScreenSaysSoAndKeepsTrackingOff() {
        // Declared unbindable so that bindService for these services returns false when the
        // activity starts.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails unless the activity holds exactly one NavHostFragment.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        main.findViewById<View>(R.id.devices).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The action carries the unit id as a Long.
        host.navController.navigate(DevicesFragmentDirections.actionDevicesToLiveTrack(3_000_789L))

        // Null until the LiveTrack screen has become the primary navigation fragment.
        val screen = { host.childFragmentManager.primaryNavigationFragment as? LiveTrackFragment }
        val status = { screen()?.view?.findViewById<View>(R.id.liveTrackStatus)?.findViewById<TextView>(R.id.text)?.text?.toString() }
        // Each of the 50 rounds advances 100 ms of looper time and then sleeps 50 ms.
        // return@repeat skips only the current round's sleep, and the remaining rounds still run.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            if (status() == app.getString(R.string.alert_message_device_disconnected)) return@repeat
            Thread.sleep(50)
        }
        // Checked again after the loop, so a timeout fails here with the last text seen.
        assertEquals(app.getString(R.string.alert_message_device_disconnected), status())
        assertFalse(screen()!!.requireView().findViewById<View>(R.id.primary_action_button).isEnabled)
        // With no map share to offer, its buttons are hidden with their group.
        assertEquals(View.GONE, screen()!!.requireView().findViewById<View>(R.id.share_android).visibility)
    }
}
