/*
 * Robolectric tests of WaypointDetailsFragment as wired by the application's component. openHut
 * stores a waypoint named "Hut" in the component's data store, then hosts the fragment in a bare
 * AppCompatActivity with a NavController and the uuid as its argument. Loading is asynchronous, so
 * waitUntil keeps advancing the main looper, laying the window out and collecting every TextView
 * text until a condition holds. One test checks the shown labels and that onObjectRenamed updates
 * the screen. The other lays the window out at display size, checks that the up and overflow
 * buttons lie inside it, and checks that the overflow menu offers Rename.
 */
package ui.waypoint

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.injection.ComponentProvider
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A stored waypoint's details screen as the app's component injects it: its name, its rows' labels, a rename written back, and its toolbar inside the window. */
@RunWith(RobolectricTestRunner::class)
class WaypointDetailsFragmentTest {

    @Test
    fun theScreenShowsTheStoredWaypointAndARenameReachesIt() {
        val (activity, fragment) = openHut()

        // Both the stored name and the row labels the screen shows must appear before the rename
        // is tried.
        waitUntil(activity) { "Hut" in it && "Created" in it && "Elevation" in it }
        // The new name only shows once it has made its way back to the screen, hence the second
        // wait.
        fragment.onObjectRenamed("Cabin")
        waitUntil(activity) { "Cabin" in it }
    }

    @Test
    fun theToolbarsUpAndMoreLieInsideTheWindowAndMoreOffersRename() {
        val (activity, _) = openHut()
        waitUntil(activity) { "Hut" in it }
        val size = activity.resources.displayMetrics
        // Laid out at the real display size, unlike waitUntil's 480x4000, so button positions are
        // checked against the window they must fit in.
        activity.window.decorView.apply { measure(exactly(size.widthPixels), exactly(size.heightPixels)); layout(0, 0, size.widthPixels, size.heightPixels) }
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Up and overflow are found among the toolbar's touchable views by content description;
        // single() fails if none or more than one match.
        val up = toolbar.touchables.single { it.contentDescription == toolbar.navigationContentDescription }
        val more = toolbar.touchables.single { it.contentDescription == activity.getString(androidx.appcompat.R.string.abc_action_menu_overflow_description) }
        for (button in listOf(up, more)) {
            // A button counts as inside when its window position is non-negative and its right and
            // bottom edges stay within the display width and height; the failure message gives the
            // position.
            val place = IntArray(2).also { button.getLocationInWindow(it) }
            assertTrue("${button.contentDescription} at ${place.toList()}", place[0] >= 0 && place[1] >= 0 &&
                place[0] + button.width <= size.widthPixels && place[1] + button.height <= size.heightPixels)
        }
        // flagActionItems sorts the menu into action and overflow items, after which
        // nonActionItems holds what the more button opens.
        val overflow = (toolbar.menu as MenuBuilder).apply { flagActionItems() }.nonActionItems
        assertTrue(overflow.map { it.title }.toString(), overflow.any { it.isVisible && it.title == "Rename" })
    }

    private fun openHut(): Pair<AppCompatActivity, WaypointDetailsFragment> {
        val app = RuntimeEnvironment.getApplication()
        val uuid = UUID.randomUUID()
        val history = PartHistory(Date(1_000), 1, false)
        // The insert runs on Dispatchers.IO and runBlocking waits for it, so the row exists before
        // the fragment starts loading.
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf(
                WaypointEntity(uuid, WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                    history, history, null)), 3)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Attaches a NavController to the content view, so any Navigation lookup from the
        // fragment's views finds one.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // The uuid is passed as a string, and isNew is false for an already stored waypoint.
        val fragment = WaypointDetailsFragment().apply { arguments = bundleOf("uuid" to uuid.toString(), "isNew" to false) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun waitUntil(activity: AppCompatActivity, condition: (List<String>) -> Boolean) {
        // At most 400 rounds, which is 8 s of looper time and 10 s of real sleep, before the final
        // assertion fails.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Laid out again each round so rows added since the last round become views; the 4000
            // px height gives room for every row.
            val root = activity.window.decorView.apply { measure(exactly(480), exactly(4000)); layout(0, 0, 480, 4000) }
            if (condition(texts(root))) return
            // Real sleep lets work on background threads, which the looper does not drive, move
            // forward.
            Thread.sleep(25)
        }
        // Fails with every text that was seen, showing what the screen did hold.
        assertTrue("not reached: " + texts(activity.window.decorView), false)
    }

    /**
     * Depth-first collection of every TextView's text (buttons and edit fields are TextViews too);
     * other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
