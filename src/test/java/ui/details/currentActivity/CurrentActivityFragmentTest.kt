/*
 * Opens a device's in-progress recording from the map of a full MainActivity, then writes a
 * recording entry and three recorded positions. It polls the rendered texts until the title and
 * the elapsed time appear. The screen is open before any of this data exists, so the check depends
 * on the screen reacting to later database writes.
 */
package ui.details.currentActivity

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import app.model.LatLng
import application.AndroidProcessRunner
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDbImpl
import com.garmin.explore.devicedefs.smart.LocationData
import app.injection.ComponentProvider
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.devices.DeviceInfoFragment
import ui.map.MapFragment
import ui.map.pick.MapPickItem

/** A device's recording in progress, picked on the app's map, opens its details: the title and the time recorded so far. */
@RunWith(AndroidProcessRunner::class)
class CurrentActivityFragmentTest {

    @Test
    fun aRecordingPickedOnTheMapShowsItsStats() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // Unit 9 identifies both the picked item and the device of the active line written below.
        val unit = UnitId(9u)
        val device = ActiveLine.ActiveLineDevice.UnitDevice(unit)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        (host.childFragmentManager.primaryNavigationFragment as MapFragment).onPickResult(MapPickItem.CurrentActivity(unit, "Montana"))
        // Waiting here makes the screen the primary fragment, with its injected activeLineDao,
        // before that dao is used.
        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is CurrentActivityFragment }

        // The device reports its recording, then the positions recorded so far (the last one 100 s after the first), through
        // the app's own active-line database: the screen's and the device screen's (a second instance doesn't reliably see them).
        val screen = host.childFragmentManager.primaryNavigationFragment as CurrentActivityFragment
        // This DeviceInfoFragment is never shown; injecting it fills its fields from the app
        // component, which yields the activeLineDataSource.
        val source = DeviceInfoFragment().also((app as ComponentProvider).component::inject).activeLineDataSource
        runBlocking(Dispatchers.IO) {
            // Marks the device as having a CurrentRecording entry.
            screen.activeLineDao.updateAll(listOf(ActiveLineDbImpl.Factory.create(ActiveLine.Type.CurrentRecording, device, UUID.randomUUID(), Date(), 0, 1, 0, null)))
            // Positions at 100, 150 and 200 s span 200 − 100 = 100 s, which is 1 min 40 s, shown
            // as "00:01:40".
            source.addRecordedPoints(unit, listOf(point(47.5, 8.25, 100), point(47.51, 8.26, 150), point(47.52, 8.27, 200)))
        }
        waitUntil(main) { "Current activity" in it && "00:01:40" in it }
    }

    /**
     * Converts seconds to the millisecond Date the location needs.
     */
    private fun point(latitude: Double, longitude: Double, seconds: Long) =
        LocationData(LatLng(latitude, longitude), null, Date(seconds * 1000), null, null, null, null, null, null, 2.0, emptyList())

    /**
     * Up to 400 rounds. Each round advances the main looper by 20 ms, then measures and lays out
     * the decor view at 480 × 4000 px, because views that add children during layout only create
     * them then. The real sleep lets background writes and reads progress. If no round succeeds,
     * the assertion lists every text seen.
     */
    private fun waitUntil(activity: MainActivity, condition: (List<String>) -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            Thread.sleep(25)
        }
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Collects the text of every TextView depth-first in child order, including hidden ones.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A measure spec forcing exactly this many pixels.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
