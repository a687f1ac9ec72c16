/*
 * Runs the whole app in a Robolectric process. It seeds one running activity into the data store
 * and its points into the line-data store, starts MainActivity, and then drives the nav controller
 * from Saved to Activities, to the activity summary, and on to the chart details. Each step waits
 * in idleUntil, which pumps the main looper until a condition holds or about five seconds pass.
 * idleUntil never fails by itself; the assertions and casts after it do. The summary view model,
 * fragment and map controller are checked first, then the chart details view model, because each
 * screen is reached only through the one before it.
 */
package ui.compose.saved.activities

import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import geo.GeoPacking
import geo.LongUnboxer
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import strings.ActivityStringResources
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.compose.saved.SavedFragment
import ui.compose.util.ChartType
import ui.map.MapLines

/**
 * Saved → Activities → an activity: its summary shows its type, stats and its line on the map; the
 * elevation chart's "view chart" opens the chart details with that chart.
 */
@RunWith(AndroidProcessRunner::class)
class ActivitySummaryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same UUID keys the library row, the line-data entry, the summary's navigation argument
     * and every uuid assertion.
     */
    private val uuid = UUID(23, 16)

    @Test
    fun anActivityOpensOnItsSummaryAndItsChartOnTheChartDetails() {
        // Binding to these services returns false under the shadow application, so startup cannot
        // start them.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // One part history value fills every history field of the row.
        val history = PartHistory(Date(1_000), 3)
        // The row is written on IO and awaited before MainActivity starts, so its first queries
        // already see the line.
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertLines(listOf(LineEntity(uuid, Date(2_000),
                history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Morning run", history, 3, LineType.ACTIVITY, UnitId(9u),
                history, Activity.RUNNING.sport, 0, history, Date(2_000), null, null, history)), 3)
        }
        // Three points 0.005 degrees of latitude apart, a minute apart, climbing 100 m then 50 m.
        LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore().putLineData(uuid, LineData.newBuilder()
            .setPointsPart(LineData.PointsPart.newBuilder()
                .addAllPositions(listOf(45.0, 45.005, 45.01).map { GeoPacking.pack(LongUnboxer.instance, it, 7.0) })
                .addAllAltitudes(listOf(100f, 200f, 250f)).addAllTimestamps(listOf(1_000, 1_060, 1_120))).build())

        // setup() takes the activity through create, start and resume; idling then runs the work
        // they posted.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        // The primary navigation fragment of the nav host is the screen currently on top.
        fun top() = host.childFragmentManager.primaryNavigationFragment
        // The Saved tab's page (the tab opens it when a device has an active trial, else the library).
        host.navController.navigate(R.id.nav_graph_saved)
        idleUntil { top() is SavedFragment }
        host.navController.navigate(R.id.action_savedFragment_to_activitiesFragment)
        idleUntil { top() is ActivitiesFragment }
        // What a tap on the activity's row asks for.
        host.navController.navigate(ActivitiesFragmentDirections.createActivitySummaryAction(uuid.toString()))
        idleUntil { top() is ActivitySummaryFragment }

        val summary = top() as ActivitySummaryFragment
        val model = ViewModelProvider(summary)[ActivitySummaryViewModel::class.java]
        // Both the uuid and a non-empty chart list are awaited, because either one may arrive
        // first.
        idleUntil { model.summary.value.uuid == uuid && model.summary.value.chartStateList.isNotEmpty() }
        val state = model.summary.value
        assertEquals(ActivityStringResources(app.resources).getName(Activity.RUNNING), state.activityTypeName)
        // firstFieldValue doubles as the failure message; only a digit is required, not an exact
        // figure or unit.
        assertTrue(state.firstFieldValue, state.firstFieldValue.any { it.isDigit() })
        assertTrue("the sheet is shown", summary.childFragmentManager.fragments.any { it is ActivitySummaryBottomSheetFragment })
        // The map shows the one activity, framed on its line.
        assertEquals(MapLines.Filter.ShowLine(uuid), summary.mapLines.filter)
        // Both ends of the line are in view, on a map spanning less than a degree (not the default view).
        fun framed() = summary.mapController.currentProjection.visibleRect.let {
            val lats = listOf(it.topLeft.latDegrees, it.bottomRight.latDegrees).sorted()
            val lngs = listOf(it.topLeft.lngDegrees, it.bottomRight.lngDegrees).sorted()
            lats[0] <= 45.0 && lats[1] >= 45.01 && lats[1] - lats[0] < 1 && lngs[0] <= 7.0 && lngs[1] >= 7.0
        }
        idleUntil {
            // Each round lays the decor view out at 480 by 800 before checking, so the map has a
            // size whenever its projection is read.
            main.window.decorView.apply { measure(exactly(480), exactly(800)); layout(0, 0, 480, 800) }
            framed()
        }
        // The message prints both corners, so a failing frame shows the rectangle that was
        // visible.
        assertTrue(summary.mapController.currentProjection.visibleRect.let { "${it.topLeft} ${it.bottomRight}" }, framed())

        // The elevation chart's "view chart".
        model.onClick(ChartDetailsAction.ViewChart(ChartType.ELEVATION))
        idleUntil { top() is ChartDetailsFragment }
        val chartModel = ViewModelProvider(top()!!)[ChartDetailsViewModel::class.java]
        idleUntil { chartModel.uiState.value.uuid == uuid }
        // single() also requires exactly one elevation chart state; its y values are the seeded
        // altitudes, 100, 200 and 250.
        val elevations = chartModel.uiState.value.chartStateList.single { it.chartType == ChartType.ELEVATION }.chartEntries.map { it.y }
        assertEquals(100f to 250f, elevations.min() to elevations.max())
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Runs at most 250 rounds of idle plus a 20 ms sleep and returns quietly when they run out.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }
}
