/*
 * Stores a three-point course in the app's own database and line-data store, starts the real main
 * activity and navigates to the elevation profile by the global action. The chart is then checked
 * against the stored altitudes and the source label. waitUntil polls, running the looper and
 * sleeping between checks, because the chart may fill only on a later pass.
 */
package ui.elevation

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.NavGraphDirections
import com.garmin.android.apps.explore.R
import com.garmin.chart.elevation.ElevationProfileLineChart
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import geo.GeoPacking
import geo.LongUnboxer
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity

/** A stored course's elevation profile, opened as its details page opens it: its own altitudes are charted, one entry a point. */
@RunWith(AndroidProcessRunner::class)
class ElevationProfileFragmentTest {

    @Test
    fun aCoursesOwnAltitudesAreCharted() {
        val app = RuntimeEnvironment.getApplication()
        // Declared unbindable so that starting MainActivity under Robolectric does not bind these
        // services; bind calls to them return failure instead.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // One PartHistory instance is reused for every history field of the row.
        val history = PartHistory(Date(1_000), 3)
        val course = LineEntity(UUID.randomUUID(), Date(2_000), history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Climb",
            history, 3, LineType.COURSE, UnitId(9u), history, 1, 0, history, null, null, null, history)
        // Inserted on the IO dispatcher through the app's component, which holds the same data
        // store the fragment reads.
        runBlocking(Dispatchers.IO) { (app as ComponentProvider).component.getDataStore().insertLines(listOf(course), 3) }
        // Keyed by the same uuid as the row. Each position is packed from a latitude and longitude
        // pair, and the altitudes pair with the positions by index: 500 to 650 is a 150 m climb,
        // then 650 to 600 a 50 m drop.
        LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore().putLineData(course.uuid, LineData.newBuilder().setPointsPart(
            PointsPart.newBuilder()
                .addAllPositions(listOf(45.0 to 7.0, 45.01 to 7.0, 45.02 to 7.0).map { GeoPacking.pack(LongUnboxer.instance, it.first, it.second) })
                .addAllAltitudes(listOf(500f, 650f, 600f))
        ).build())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // Uses the global action's id with the fragment's own argument bundle of id, line type
        // name and title.
        host.navController.navigate(NavGraphDirections.actionGlobalNavGraphElevationProfile().actionId,
            ElevationProfileFragmentArgs(course.uuid.toString(), LineType.COURSE.name, "Climb").toBundle())
        fun chart() = main.findViewById<ElevationProfileLineChart>(R.id.chart)
        // Three entries, one for each stored point.
        waitUntil { chart()?.data?.entryCount == 3 }

        // The first data set's y values must be the stored altitudes in the same order.
        assertEquals(listOf(500f, 650f, 600f), (0 until 3).map { chart()!!.data.getDataSetByIndex(0).getEntryForIndex(it).y })
        assertEquals(View.VISIBLE, chart()!!.visibility)
        assertEquals(app.getString(R.string.message_using_course_line_elevation),
            main.findViewById<TextView>(R.id.elevationDataSourceLabel).text.toString())
    }

    /**
     * Up to 400 rounds, each advancing the main looper by 20 ms and then sleeping 25 ms of real
     * time for work on other threads, so it gives up after about 10 seconds of sleeping.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
