/*
 * Opens WaypointDetailsFragment over the app's own data store with a stored waypoint named "Hut".
 * It checks what the view model shows, and that deleting through the more-actions handler and its
 * confirmation dialog removes the row. Waits idle the main looper and sleep in turn, allowing
 * about 10 s before a test fails.
 */
package ui.compose.saved.waypoint

import android.os.Looper
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.compose.saved.SavedTabMoreAction

/** A saved waypoint's details screen, opened from the Saved tab, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class WaypointDetailsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uuid = UUID(16, 1)

    private fun open(): Pair<AppCompatActivity, WaypointDetailsFragment> {
        // One PartHistory is shared by both parts; the row is written on IO and awaited before the
        // activity is built.
        val history = PartHistory(Date(1_000), 1, false)
        runBlocking(Dispatchers.IO) {
            (app as ComponentProvider).component.getDataStore().insertWaypoints(listOf(
                WaypointEntity(uuid, WaypointEntity.DataPart(Date(2_000), 812.0, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                    history, history, "Key under the stone")), 3)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        // The fragment reads the waypoint's id from "waypointUuid" as a string.
        val fragment = WaypointDetailsFragment().apply { arguments = bundleOf("waypointUuid" to uuid.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun openingASavedWaypointShowsItsDetails() {
        val (_, fragment) = open()
        val model = ViewModelProvider(fragment)[WaypointDetailsViewModel::class.java]
        // A matching uuid means the stored waypoint has reached the state.
        waitUntil { model.getState().value.uuid == uuid }
        val state = model.getState().value
        // The name and notes come through exactly as stored.
        assertEquals(listOf("Hut", "Key under the stone"), listOf(state.name, state.notes))
        assertTrue(state.formattedElevation, state.formattedElevation.any { it.isDigit() }) // the stored elevation, not "no data"
    }

    @Test
    fun deletingFromTheMoreMenuRemovesTheWaypointOnceConfirmed() {
        val (activity, fragment) = open()
        val model = ViewModelProvider(fragment)[WaypointDetailsViewModel::class.java]
        waitUntil { model.getState().value.uuid == uuid }
        // The handler is built from the model and its current state, then invoked directly with
        // DELETE, without opening the menu.
        WaypointDetailsMoreActionHandler(model, model.getState().value)(SavedTabMoreAction.DELETE)
        // Deleting first shows a dialog fragment tagged "deleteItems", whose positive button is
        // clicked below.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("deleteItems") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("deleteItems") as DialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val collections = (app as ComponentProvider).component.getDataStore()
        // Once confirmed, the lookup returns null, meaning the row has been deleted.
        waitUntil { runBlocking(Dispatchers.IO) { collections.getWaypointSuspend(uuid) } == null }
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
