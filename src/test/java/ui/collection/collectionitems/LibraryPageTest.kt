/*
 * Runs the real MainActivity under AndroidProcessRunner with the app's data store seeded first. It
 * then drives the Saved tab through clicks, tab changes, the toolbar's edit action and the delete
 * dialog. Because loading is asynchronous, each check waits with idleUntil, which keeps idling the
 * main looper until a condition holds. Rows are found only after laidOutRow forces a layout of the
 * window, since the RecyclerView has view holders only for rows that have been laid out.
 */
package ui.collection.collectionitems

import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.injection.ComponentProvider
import app.library.entity.CollectionEntity
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.google.android.material.tabs.TabLayout
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.waypoint.WaypointDetailsFragment

/**
 * The Saved tab's library page lists what the app's store holds under the category tabs; a waypoint selected in edit
 * mode and deleted through the dialog leaves the list, and a tap on an item opens its details. In add mode the
 * target collection's items show ticked and can't be picked.
 */
@RunWith(AndroidProcessRunner::class)
class LibraryPageTest {

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms between tries, about five
     * seconds in all. On timeout it returns without an error, leaving the next assertion to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theLibraryListsTheSavedItemsByCategoryAndDeletesASelectedWaypoint() {
        // Two waypoints and one track go into the store before the activity starts.
        val (main, host) = startWith {
            insertWaypoints(listOf(waypoint("Hut"), waypoint("Lake")), 3)
            insertLines(listOf(LineEntity(UUID.randomUUID(), LineType.TRACK).copy(name = "Ridge walk")), 3)
        }
        // Reads the navigation host's current screen fresh on each call, since navigation replaces
        // it.
        fun top() = host.childFragmentManager.primaryNavigationFragment
        main.findViewById<View>(R.id.saved).performClick()
        idleUntil { top() is CollectionItemsFragment }
        val page = top() as CollectionItemsFragment
        val view = page.requireView()
        // Collects the names of the rows the adapter holds as a set, so order doesn't matter;
        // every item is cast to CollectionListItem.
        fun shown() = page.listAdapter.items.map { (it as CollectionItemsListAdapter.ListItem.CollectionListItem).model.name }.toSet()

        idleUntil { shown().size == 3 }
        assertEquals(setOf("Hut", "Lake", "Ridge walk"), shown())
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        // Tabs are looked up by Category ordinal, so this relies on the tab order following the
        // enum.
        tabs.getTabAt(Category.WAYPOINTS.ordinal)!!.view.performClick()
        idleUntil { shown().size == 2 }
        assertEquals(setOf("Hut", "Lake"), shown())

        // Edit mode from the toolbar; the first row is selected and deleted.
        val toolbar = view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // Runs the first menu item's action directly rather than clicking its view.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        fun firstRow(): View? = laidOutRow(main, page, 0)
        idleUntil { firstRow() != null }
        // The name is read before deleting because the first row could be either waypoint.
        val deleted = (page.listAdapter.items[0] as CollectionItemsListAdapter.ListItem.CollectionListItem).model.name
        firstRow()!!.findViewById<View>(R.id.selectButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Delete opens an AlertDialog, and its positive button confirms the deletion.
        view.findViewById<View>(R.id.deleteButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The Waypoints tab drops to one row first; after that, All holds the remaining waypoint
        // and the track.
        idleUntil { shown().size == 1 }
        tabs.getTabAt(Category.ALL.ordinal)!!.view.performClick()
        idleUntil { shown().size == 2 }
        assertEquals(setOf("Hut", "Lake", "Ridge walk") - deleted, shown())

        // Back in view mode, a tap on the waypoint opens its details.
        idleUntil { firstRow() != null }
        // The remaining waypoint is found by item type, since this test doesn't fix its position
        // in the list.
        val waypointRow = page.listAdapter.items.indexOfFirst {
            (it as CollectionItemsListAdapter.ListItem.CollectionListItem).model.itemType == ItemType.WAYPOINT
        }
        // Outside edit mode, the same selectButton opens the item instead of selecting it.
        view.findViewById<RecyclerView>(R.id.collectionItems).findViewHolderForAdapterPosition(waypointRow)!!
            .itemView.findViewById<View>(R.id.selectButton).performClick()
        idleUntil { top() is WaypointDetailsFragment }
        assertEquals(WaypointDetailsFragment::class.java, top()?.javaClass)
    }

    @Test
    fun addModeShowsTheCollectionsItemsTickedAndLeavesThemUnpicked() {
        // Hut is tagged into Trip with a POINT reference, so add mode should show it as already in
        // the collection.
        val hut = waypoint("Hut")
        val trip = CollectionEntity(name = "Trip", metadataPart = history)
        val (main, host) = startWith {
            insertWaypoints(listOf(hut, waypoint("Lake")), 3)
            insertCollections(listOf(trip))
            insertTags(listOf(TagEntity(trip.uuid, hut.uuid, TagInfo(history, false, CollectionObjectReference.Type.POINT))))
        }
        main.findViewById<View>(R.id.saved).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is CollectionItemsFragment }
        // Navigates straight to the items screen in ADD_FROM mode, passing Trip's uuid, as
        // strings, as the target collection.
        host.navController.navigate(R.id.collectionItemsFr,
            CollectionItemsFragmentArgs(mode = Mode.ADD_FROM.name, addToCollection = trip.uuid.toString()).toBundle())
        // Waits until the adapter marks some item disabled, which shows Trip's existing items have
        // been applied.
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as CollectionItemsFragment).listAdapter.disabledItems.isNotEmpty() }
        val page = host.childFragmentManager.primaryNavigationFragment as CollectionItemsFragment
        fun row(name: String): View? = laidOutRow(main, page,
            page.listAdapter.items.indexOfFirst { (it as CollectionItemsListAdapter.ListItem.CollectionListItem).model.name == name })
        idleUntil { row("Hut") != null && row("Lake") != null }
        // Hut is ticked but disabled because it already belongs to Trip.
        val hutBox = row("Hut")!!.findViewById<CheckBox>(R.id.checkbox)
        assertTrue(hutBox.isChecked)
        assertFalse(hutBox.isEnabled)

        // Clicking Hut's row selects nothing, so the add button stays disabled.
        row("Hut")!!.findViewById<View>(R.id.selectButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.requireView().findViewById<View>(R.id.addFromButton).isEnabled)
        // Lake can be picked, and the count label then reads 1.
        row("Lake")!!.findViewById<View>(R.id.selectButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(row("Lake")!!.findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertEquals(page.getString(R.string.label_items_selected, "1"),
            page.requireView().findViewById<android.widget.TextView>(R.id.numSelectedTextView).text.toString())
    }

    /**
     * One PartHistory shared by the waypoints, the collection and the tag.
     */
    private val history = PartHistory(Date(1_000), 1, false)

    /**
     * Every waypoint lies at 45.0, 7.0 in WGS84 with the same date, so only the name tells them
     * apart.
     */
    private fun waypoint(name: String) = WaypointEntity(UUID.randomUUID(),
        WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, name, 1), history, history, null)

    /** Seeds the app's store, then starts MainActivity; gives it and its navigation host. */
    private fun startWith(seed: CollectionLineStore.() -> Unit): Pair<MainActivity, NavHostFragment> {
        val app = RuntimeEnvironment.getApplication()
        // Binding to these services is declared to fail under Robolectric, so MainActivity starts
        // without them.
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // Seeding runs on Dispatchers.IO and blocks until it finishes, so the store is filled
        // before the activity is created.
        runBlocking(Dispatchers.IO) { (app as ComponentProvider).component.getDataStore().seed() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one NavHostFragment is expected; single throws otherwise.
        return main to main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
    }

    /** The list's row at [index] once the window is laid out at Robolectric's 320×470 screen, or null if it isn't shown. */
    private fun laidOutRow(main: MainActivity, page: CollectionItemsFragment, index: Int): View? {
        // Measures and lays out the whole window at exactly 320 by 470 pixels so the RecyclerView
        // binds the rows that fit; rows beyond that height give null.
        main.window.decorView.apply { measure(exactly(320), exactly(470)); layout(0, 0, 320, 470) }
        return page.requireView().findViewById<RecyclerView>(R.id.collectionItems).findViewHolderForAdapterPosition(index)?.itemView
    }

    /**
     * An EXACTLY measure spec, which forces the view to the given size.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
