/*
 * Hosts SavedFragment or ActivitiesFragment in a bare AppCompatActivity, after writing rows
 * through the app component's data store, and checks what the Saved tab shows: the library view
 * model's items and counts, the activity-type filter's entries, and where an activity card's
 * statistics sit. Compose content is read through its semantics tree, so each wait lays the window
 * out first and then polls with waitUntil, which advances the paused main looper 20 ms per round.
 * Each test expects the store to hold only the rows it inserts.
 */
package ui.compose.saved

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.library.entity.LineEntity
import com.garmin.explore.assets.Activity
import com.garmin.explore.library.datastore.LineType
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import strings.ActivityStringResources
import ui.compose.saved.activities.ActivitiesFragment
import ui.compose.saved.activities.ActivityListItem
import ui.compose.saved.activities.ActivityTypeFilterViewModel
import ui.compose.saved.library.LibraryUiState
import ui.compose.saved.library.LibraryViewModel
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.injection.ComponentProvider
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import ui.compose.saved.collections.CreateEditCollectionTest
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Saved tab and its pages as the app's component injects them. */
@RunWith(RobolectricTestRunner::class)
class SavedTabTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the compose dispatch that an earlier test left posted, as CreateEditCollectionTest does. */
    @Before
    fun runComposeDispatchLeftByEarlierTests() = CreateEditCollectionTest().runComposeDispatchLeftByEarlierTests()

    @Test
    fun theSavedTabListsTheStoredWaypoints() {
        val history = PartHistory(Date(1_000), 1, false)
        runBlocking(Dispatchers.IO) { // the library database is not written on the main thread
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf("Hut", "Lake").map {
                WaypointEntity(UUID.randomUUID(), WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, it, 1),
                    history, history, null)
            }, 3)
        }
        // A NavController on the content view lets the fragment navigate without a nav host.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = SavedFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // The local texts() reads semantics without measuring, so each poll first measures and
        // lays out the decor view, which makes Compose run its layout pass.
        waitUntil {
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            texts(activity.window.decorView).containsAll(listOf("Saved", "Activities", "Library"))
        }
        // The tab's library, as the component built it for the fragment, lists the stored waypoints.
        val library = ViewModelProvider(fragment)[LibraryViewModel::class.java]
        // _uiState is private, so it is read by reflection; renaming that field makes this lookup
        // throw NoSuchFieldException.
        @Suppress("UNCHECKED_CAST")
        val state = LibraryViewModel::class.java.getDeclaredField("_uiState").apply { isAccessible = true }
            .get(library) as StateFlow<LibraryUiState>
        waitUntil { state.value.libraryItems != null }
        assertEquals(setOf("Hut", "Lake"), state.value.libraryItems!!.map { it.name }.toSet())
        // Counts in the order all items, waypoints, lines: two waypoints and no lines.
        assertEquals(listOf(2, 2, 0), listOf(state.value.numberOfItems, state.value.numberOfWaypoints, state.value.numberOfLines))
    }

    @Test
    fun theActivitiesPageShowsAllActivitiesAndFiltersByTheStoredTypes() {
        // Two runs and one activity of a sport no type maps, which counts as a generic activity.
        val sports = listOf(Activity.RUNNING.sport to 0, Activity.RUNNING.sport to 0, 99 to 99)
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertLines(sports.map { (sport, subSport) ->
                LineEntity(UUID.randomUUID(), LineType.ACTIVITY).copy(sport = sport, subSport = subSport)
            }, 3)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ActivitiesFragment()).commitNow()

        waitUntil {
            activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            "All activities" in texts(activity.window.decorView)
        }
        val names = ActivityStringResources(app.resources)
        // The list must start with the all-activities entry for all 3, then running with 2, then
        // generic with 1, where the sport 99 line falls. The actual list is the first emission of
        // the activity-scoped filter model, taken on the test thread with runBlocking.
        assertEquals(listOf(ActivityListItem.AllActivities(3) as Any, names.getName(Activity.RUNNING) to 2, names.getName(Activity.GENERIC) to 1),
            runBlocking { ViewModelProvider(activity)[ActivityTypeFilterViewModel::class.java].getActivitiesTypes().first() }.map {
                // Concrete type items become name-to-count pairs to compare with the expected
                // pairs; other items compare as they are.
                if (it is ActivityListItem.ConcreteActivityTypeItem) it.name to it.numOfActivities else it
            })
    }

    @Test
    fun anActivityCardOnTheSavedPageShowsItsStatisticsUnderItsHeader() {
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertLines(listOf(
                LineEntity(UUID.randomUUID(), LineType.ACTIVITY).copy(sport = Activity.WALKING.sport, subSport = 0)), 3)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SavedFragment()).commitNow()

        // In Robolectric's window (320×470): the card holds its icon, title and date, then its statistics.
        fun card() = nodes(activity.window.decorView.apply { measure(exactly(320), exactly(470)); layout(0, 0, 320, 470) })
            .firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && "Distance" in texts(it) }
        // card() lays the window out at 320×470 and takes the first clickable node whose subtree
        // contains the text Distance.
        waitUntil { card() != null }
        val card = card()!!
        // Children from the one whose own text is exactly Distance onward; single() throws if a
        // child before it has a text list of other than one entry.
        val statistics = card.children.dropWhile { it.config.getOrNull(SemanticsProperties.Text)?.single()?.text != "Distance" }
        // The statistics alternate label and value, so each pair of two starts with the label
        // Distance, Avg pace or Time.
        assertEquals(listOf("Distance", "Avg pace", "Time"), statistics.chunked(2).map { texts(it[0]).single() })
        statistics.forEach {
            // Each statistic must have height and lie vertically inside the card's bounds.
            assertTrue("${texts(it)} ${it.boundsInWindow} in ${card.boundsInWindow}", it.size.height > 0
                && it.boundsInWindow.top >= card.boundsInWindow.top && it.boundsInWindow.bottom <= card.boundsInWindow.bottom)
        }
    }

    /** The texts that the Compose content shows. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            // idleFor advances the looper clock by 20 ms, so delayed tasks come due as well as
            // queued ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(25)
        }
        // Fails with "not reached" after 400 rounds.
        assertTrue("not reached", false)
    }
}
