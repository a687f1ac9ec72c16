/*
 * Runs the whole MainActivity under AndroidProcessRunner and seeds the asset-tracking database
 * with one tracked device and three positions. It then picks the device on the map and polls the
 * rendered view tree until the details screen shows the device's name and its point count.
 * Services are declared unbindable first, so a bind to them fails rather than starting them.
 */
package ui.details

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceLocationDaoModel
import application.AndroidProcessRunner
import com.garmin.assettracking.database.AssetTrackingDatabaseProvider
import geomath.GeoPoint2d
import geomath.toParcelable
import java.time.Duration
import java.util.Date
import java.util.UUID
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
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.ItemType
import ui.map.MapFragment

/** A tracked dog picked on the app's map opens its details: its name and its track's point count. */
@RunWith(AndroidProcessRunner::class)
class AssetTrackingDetailsTest {

    @Test
    fun aTrackedDogPickedOnTheMapShowsItsTrack() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val daos = AssetTrackingDatabaseProvider.create(app).openDatabase()
        // Unit 5 is the same id later passed as assetUnitId = 5L on the picked item.
        val unitId = UnitId(5u)
        runBlocking {
            daos.trackedDeviceDao().upsertAll(listOf(TrackedDevice(unitId = unitId, name = "Rex", lineColorId = 1)))
            // Seconds 3, 9 and 6, inserted out of order, become latitudes 47.003, 47.009 and
            // 47.006. Three rows make the expected count "3".
            daos.trackedDeviceLocationDao().insertAll(listOf(3L, 9L, 6L).map {
                TrackedDeviceLocationDaoModel(trackedDeviceUnitId = unitId, createdTimestamp = Date(it * 1000), serverTimestamp = Date(it * 1000),
                    longitude = 8.0, latitude = 47.0 + it * 0.001)
            }.toTypedArray())
        }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The single NavHostFragment; its primary navigation fragment is the current screen, the
        // map at start.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        (host.childFragmentManager.primaryNavigationFragment as MapFragment).onCollectionItemSelected(CollectionItemModel(
            UUID(0, 5), null, 1, null, null, null, "Rex", ItemType.DOG_TRACK, GeoPoint2d(47.0, 8.0).toParcelable(), Date(3_000),
            null, null, null, false, assetUnitId = 5L))

        // `in` on a list of strings matches whole texts, so one TextView must read exactly "Rex"
        // and another exactly "3".
        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is AssetTrackingDetails && "Rex" in it && "3" in it }
    }

    /**
     * Up to 400 rounds. Each round advances the main looper by 20 ms, then measures and lays out
     * the decor view at 480 × 4000 px, because views that add children during layout, such as
     * lists, only create them then; the tall height lets many rows exist at once. The real sleep
     * gives work on other threads time to finish.
     */
    private fun waitUntil(activity: MainActivity, condition: (List<String>) -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            Thread.sleep(25)
        }
        // Reached only when no round met the condition; the message lists every text seen.
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Collects the text of every TextView depth-first in child order. Visibility is not checked,
     * so hidden views count too.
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
