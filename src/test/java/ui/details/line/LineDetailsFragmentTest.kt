/*
 * Seeds one course row into the app's database and its named points into the line data store, then
 * starts the main activity and selects the course through the map fragment. It then waits until
 * the line details fragment is the primary navigation fragment and shows the name and the text
 * "Course". A rename handed straight to that fragment must then appear on screen. waitUntil polls
 * the laid-out window's texts because the screen fills in asynchronously.
 */
package ui.details.line

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import application.AndroidProcessRunner
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import geo.GeoPacking
import geo.LongUnboxer
import geomath.GeoPoint2d
import geomath.toParcelable
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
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

/** A stored course picked on the app's map opens its details: its name under the course title, and a rename reaches them. */
@RunWith(AndroidProcessRunner::class)
class LineDetailsFragmentTest {

    @Test
    fun aCoursePickedOnTheMapShowsItsDetails() {
        val app = RuntimeEnvironment.getApplication()
        // Binding to these services is declared to fail, so the activity starts without them
        // running under Robolectric.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // One history value is reused for every part history of the entity, so all parts share the
        // same edit date.
        val history = PartHistory(Date(1_000), 3)
        // The entity's arguments are positional; the name "Loop" and the type COURSE are what the
        // details screen is later expected to show.
        val course = LineEntity(UUID.randomUUID(), Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Loop",
            history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)
        // The suspend insert is run on IO and blocked on, so the row exists before the activity
        // starts and queries it.
        runBlocking(Dispatchers.IO) { (app as ComponentProvider).component.getDataStore().insertLines(listOf(course), 3) }
        // Points live apart from the row, keyed by the course uuid. Positions are packed from
        // (latitude, longitude) pairs, and names are a parallel list in the same order.
        LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore().putLineData(course.uuid, LineData.newBuilder().setPointsPart(
            PointsPart.newBuilder()
                .addAllNamedPointPositions(listOf(45.0 to 7.0, 46.0 to 8.0).map { GeoPacking.pack(LongUnboxer.instance, it.first, it.second) })
                .addAllNamedPointStrings(listOf("Start", "End"))
        ).build())

        // setup() drives the activity to resumed, and idling the main looper then runs posted work
        // so the nav host and its start destination exist.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one NavHostFragment is attached.
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // The cast requires the map fragment to be the start destination on top of the nav host.
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        // The selection carries the course's uuid, name, type, location and date; the other fields
        // are left null or false.
        map.onCollectionItemSelected(CollectionItemModel(course.uuid, null, null, null, null, null, "Loop", ItemType.COURSE,
            GeoPoint2d(45.0, 7.0).toParcelable(), Date(2_000), null, null, null, false))

        waitUntil(main) { host.childFragmentManager.primaryNavigationFragment is LineDetailsFragment && "Loop" in it && "Course" in it }
        (host.childFragmentManager.primaryNavigationFragment as LineDetailsFragment).onObjectRenamed("Ridge")
        waitUntil(main) { "Ridge" in it }
    }

    /**
     * Makes up to 400 attempts. Each attempt advances the main looper clock by 20 ms and lays the
     * window out at 480 by 4000 pixels so lists bind their rows, then tests the collected texts.
     * Each failed attempt sleeps 25 ms so background threads can progress.
     */
    private fun waitUntil(activity: MainActivity, condition: (List<String>) -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            Thread.sleep(25)
        }
        // Fails only after every attempt, with the texts last seen in the message to show what the
        // screen held.
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Collects texts depth first in child order; views that are neither text views nor groups
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * An EXACTLY spec forces the measured size, so the layout does not depend on the default
     * window size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
