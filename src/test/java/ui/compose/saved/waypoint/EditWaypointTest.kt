/*
 * Opens EditWaypointFragment over the app's own data store with a stored waypoint, and drives it
 * through its view model and its compose semantics tree. open stores the waypoint and waits for
 * the draft to load; renameAndSave adds a rename and a Save, then returns the row read back. The
 * other tests find nodes by their text, content description and actions, then invoke OnClick or
 * SetText directly. nodes lays the whole window out before each search, and waitUntil alternates
 * main-looper idling with real sleeps.
 */
package ui.compose.saved.waypoint

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.display.getSymbolIcon
import app.display.getSymbolLabel
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import com.garmin.android.apps.explore.R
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
import ui.settings.units.Datum
import ui.waypoint.symbol.WaypointSymbolCategory

/** A saved waypoint's edit screen, opened from its details, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class EditWaypointTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uuid = UUID(16, 2)

    private val collections = (app as ComponentProvider).component.getDataStore()

    /** Stores a waypoint "Hut" at 45°N 7°E and opens its edit screen, once the waypoint has loaded. */
    private fun open(): EditWaypointFragment {
        val history = PartHistory(Date(1_000), 1, false)
        // Runs the insert on IO and blocks until it finishes, so the screen finds the row when it
        // loads.
        runBlocking(Dispatchers.IO) {
            collections.insertWaypoints(listOf(WaypointEntity(uuid,
                WaypointEntity.DataPart(Date(2_000), 812.0, 45.0, 7.0, DbCoordinateSystem.WGS84, "Hut", 1),
                history, history, "Key under the stone")), 3)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val fragment = EditWaypointFragment().apply { arguments = bundleOf("waypointUuid" to uuid.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waiting on the draft's name means every test starts after the stored waypoint has loaded
        // into the draft.
        waitUntil { fragment.editWaypointViewModel.observeDraftWaypoint().value?.name == "Hut" }
        return fragment
    }

    /** Opens the edit screen, renames the waypoint and presses Save; gives the stored one. */
    private fun renameAndSave(): WaypointEntity {
        val fragment = open()
        val model = fragment.editWaypointViewModel
        // The rename goes straight to the view model; Save is then clicked only once it shows as
        // enabled.
        model.setWaypointName("Cabin")
        val save = fragment.requireView().findViewById<Button>(R.id.saveButton)
        waitUntil { save.isEnabled }
        save.performClick()
        // The stored row is polled until its name changes, then read once more and returned.
        waitUntil { runBlocking(Dispatchers.IO) { collections.getWaypointSuspend(uuid) }?.name == "Cabin" }
        return runBlocking(Dispatchers.IO) { collections.getWaypointSuspend(uuid) }!!
    }

    @Test
    fun renamingAWaypointAndSavingStoresTheNewName() {
        val stored = renameAndSave()
        // The rename leaves the stored latitude at 45.0, to within 1e-4.
        assertEquals(45.0, stored.latitude!!, 1e-4)
    }

    /** The coordinates are edited in the chosen datum; saving stored them unconverted, moving the waypoint. */
    @Test
    fun savingUnderAnotherDatumKeepsTheWaypointWhereItWas() {
        // The datum preference stores ARC_1950's ordinal as a string; commit writes it
        // synchronously, before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.settings_units_coordinate_datum_key), Datum.ARC_1950.ordinal.toString()).commit()
        val stored = renameAndSave()
        // Each coordinate is rounded to four decimals, for example 45.00004 → 450000.4 → 450000 →
        // 45.0, so only a shift of 0.00005° or more changes the result.
        assertEquals(listOf(45.0, 7.0), listOf(stored.latitude!!, stored.longitude!!).map { Math.round(it * 1e4) / 1e4 })
    }

    /** The sheet's icon tab heads each category with its title and names each symbol; tapping one picks it. */
    @Test
    fun theIconTabListsSymbolsUnderTheirCategoriesAndATapPicksOne() {
        val fragment = open()
        // The last symbol of the MARKERS category, with its label resolved to text for matching
        // against content descriptions.
        val symbol = WaypointSymbolCategory.MARKERS.getSymbols(emptyList()).last()
        val label = app.getString(symbol.getSymbolLabel())
        val root = fragment.requireView()
        // The category heading "MARKERS" has to appear among the text nodes before any symbol is
        // searched for.
        waitUntil { nodes(root).any { "MARKERS" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
        waitUntil {
            val node = nodes(root).firstOrNull {
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true &&
                    it.config.getOrNull(SemanticsActions.OnClick) != null
            }
            // invoke returns a Boolean, so the result is non-null as soon as a matching clickable
            // node exists, which ends the wait after a single tap.
            node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
        }
        // The tap is confirmed through the draft, whose icon must equal the symbol's icon
        // resource.
        waitUntil { fragment.editWaypointViewModel.observeDraftWaypoint().value?.iconRes == symbol.getSymbolIcon() }
    }

    /** A depth typed into the details tab of a waypoint that has an elevation is what Save stores. */
    @Test
    fun aDepthTypedOnTheDetailsTabIsSaved() {
        val fragment = open()
        val root = fragment.requireView()
        // Reads the text of one node only; with unmerged semantics a tab's label sits on a child,
        // not on the clickable node itself.
        fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        waitUntil {
            // The Details tab is the clickable node that has a child labelled "Details".
            val tab = nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.children.any { c -> "Details" in texts(c) } }
            tab?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
        }
        waitUntil {
            val all = nodes(root)
            val depth = all.indexOfFirst { "DEPTH" in texts(it) }
            val field = all.drop(depth + 1).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
            // The depth field is the first node with SetText after the "DEPTH" label; the && skips
            // typing while that label has not been found.
            depth >= 0 && field?.config?.get(SemanticsActions.SetText)?.action?.invoke(AnnotatedString("5")) != null
        }
        val save = root.findViewById<Button>(R.id.saveButton)
        waitUntil { save.isEnabled }
        save.performClick()
        // Typing 5 as a depth ends with a stored elevation below zero, where the waypoint was
        // stored with 812.
        waitUntil { runBlocking(Dispatchers.IO) { collections.getWaypointSuspend(uuid) }!!.dataPart.elevationMeters!! < 0 }
    }

    private fun nodes(view: View): List<SemanticsNode> {
        // Measuring and laying out the whole window at 480 × 2000 px gives the compose content a
        // size, so it has laid-out nodes to report.
        view.rootView.apply { measure(exactly(480), exactly(2000)); layout(0, 0, 480, 2000) }
        // Walks the view tree: each compose root contributes its unmerged semantics root, and
        // other leaf views contribute nothing.
        fun roots(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> listOf(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Flattens a node and its descendants in pre-order, each parent before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots(view).flatMap { all(it) }
    }

    /**
     * A measure spec that forces exactly size pixels.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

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
