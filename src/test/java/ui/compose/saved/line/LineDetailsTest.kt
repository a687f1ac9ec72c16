/*
 * Opens LineDetailsFragment in a bare activity over the app's own data store. It checks what the
 * view model shows and where the named points button leads. storeCourse writes a three-point
 * course before each screen opens. One test checks the name, formatted length, elevation gain and
 * chart. The other sets the app's navigation graph at the line details page, taps the points
 * button through the compose semantics tree, and reads the destination the controller reaches.
 * Every wait idles the main looper and sleeps in turn, allowing about 10 s before a failure.
 */
package ui.compose.saved.line

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.device.UnitId
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.injection.ComponentProvider
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import geo.GeoPacking
import geo.LongUnboxer
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataStoreFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.NavGraphTest
import ui.compose.saved.collections.CreateEditCollectionTest
import ui.compose.saved.exactly
import ui.compose.saved.nodes
import ui.compose.saved.texts

/** A saved line's details screen, opened from the Saved tab, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class LineDetailsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uuid = UUID(16, 3)

    /** Runs the compose dispatch that an earlier test left posted, as CreateEditCollectionTest does. */
    @Before
    fun runComposeDispatchLeftByEarlierTests() = CreateEditCollectionTest().runComposeDispatchLeftByEarlierTests()

    @Test
    fun openingASavedLineShowsItsNameStatsAndElevationChart() {
        // The course is stored before the activity is built, so the fragment can load it on its
        // first pass.
        storeCourse()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A NavController on the content view lets the fragment find one from its view.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = LineDetailsFragment().apply { arguments = bundleOf("lineUuid" to uuid.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val model = ViewModelProvider(fragment)[LineDetailsViewModel::class.java]
        // Waiting on the uuid means the state has been filled from the stored line.
        waitUntil { model.mutableUiState.value.uuid == uuid }
        val state = model.mutableUiState.value
        assertEquals("Ridge loop", state.name)
        // The stored length and the climb of the stored altitudes (200 m, in the default US units), not "no data".
        assertTrue(state.formattedLength, state.formattedLength.any { it.isDigit() })
        // Altitudes 100, 250 and 300 climb 150 + 50 = 200 m; at 0.3048 m per foot that is about
        // 656.2 ft, hence the "656" prefix.
        assertTrue(state.formattedElevationGain, state.formattedElevationGain.startsWith("656"))
        val elevations = state.elevationChartState!!.chartEntries.map { it.y }
        // The chart's values span exactly the stored altitudes, 100 to 300.
        assertEquals(100f to 300f, elevations.min() to elevations.max())
    }

    @Test
    fun tappingTheNamedPointsButtonOfACourseOpensItsPointsList() {
        storeCourse()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's graph at the page that the Saved tab opens for a line; destinations are recorded.
        val nav = NavController(activity).apply {
            // Both the default navigator and the "dialog" one are replaced by
            // FragmentDestinations, so fragment and dialog destinations in the graph all go
            // through it.
            navigatorProvider.addNavigator(NavGraphTest.FragmentDestinations())
            navigatorProvider.addNavigator("dialog", NavGraphTest.FragmentDestinations())
            // The navigators must be registered before setGraph, because inflating the graph looks
            // up each destination's navigator by name.
            setGraph(R.navigation.nav_graph)
            navigate(R.id.nav_graph_saved)
            // Actions resolve from the current destination, so the Saved page is reached first;
            // the action then puts the line details page on top, with the line's id as its
            // argument.
            navigate(R.id.action_savedFragment_to_lineDetailsFragment, bundleOf("lineUuid" to uuid.toString()))
        }
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), nav)
        val fragment = LineDetailsFragment().apply { arguments = bundleOf("lineUuid" to uuid.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The course's first and last positions stand as its two named points.
        waitUntil {
            // The decor view is laid out at 480 × 2000 px on every round, so the compose content
            // has a size and its semantics nodes can be searched.
            nodes(activity.window.decorView.apply { measure(exactly(480), exactly(2000)); layout(0, 0, 480, 2000) })
                .lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && "2 points" in texts(it) }
                ?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } == true
        }
        // The tap should move this controller to the points list, whose entry then holds the
        // line's id under "uuid".
        waitUntil { nav.currentDestination!!.id == R.id.pointsList }
        assertEquals(uuid.toString(), nav.currentBackStackEntry!!.arguments!!.getString("uuid"))
    }

    /** A course of three positions with their altitudes, in the library and its line data store. */
    private fun storeCourse() {
        // One PartHistory is shared by every part; the entity's fields mark it as a COURSE named
        // "Ridge loop".
        val history = PartHistory(Date(1_000), 3)
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertLines(listOf(LineEntity(uuid, Date(2_000),
                history, history, 45.0, 7.0, DbCoordinateSystem.WGS84, "Ridge loop", history, 3, LineType.COURSE, UnitId(9u),
                history, 1, 0, history, null, null, null, history)), 3)
        }
        // Positions step 0.005° north along 7°E and pair in order with the altitudes 100, 250 and
        // 300.
        val positions = listOf(45.0, 45.005, 45.01).map { GeoPacking.pack(LongUnboxer.instance, it, 7.0) }
        LineDataStoreFactory(AndroidPlatformFileHelper(app)).createStore().putLineData(uuid, LineData.newBuilder()
            .setPointsPart(LineData.PointsPart.newBuilder().addAllPositions(positions).addAllAltitudes(listOf(100f, 250f, 300f))).build())
    }

    /**
     * Runs up to 400 rounds of 20 ms looper time plus a 25 ms real sleep each, then fails with
     * "not reached".
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue("not reached", false)
    }
}
