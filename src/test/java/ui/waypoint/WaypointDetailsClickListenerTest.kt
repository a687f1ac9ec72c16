/*
 * Robolectric test of how WaypointDetailsClickListener turns clicks into Items. A details
 * RecyclerView with a note row, a speed row and an action-buttons row, a standalone maps button
 * and a toolbar carrying the details menu are all handed to the listener. Every click made between
 * start() and stop() must reach the callback as one Item, in click order. One more click after
 * stop() checks that nothing further is delivered.
 */
package ui.waypoint

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldAdapterModel.FieldId
import ui.details.DataFieldModelData
import ui.details.DataFieldModelData.ActionButtonData.ActionButtonType
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFieldViewHolder
import ui.details.DetailsMenuController

@RunWith(RobolectricTestRunner::class)
class WaypointDetailsClickListenerTest {
    /**
     * Toolbar and other AppCompat widgets need an AppCompat theme to inflate, hence the themed
     * wrapper.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun fieldButtonMapAndToolbarClicksReachThePageAsItemsWhileResumed() {
        val recyclerView = RecyclerView(context)
        val adapter = DetailsFieldListAdapter.create(recyclerView, 2)
        adapter.submitList(
            listOf(
                DataFieldAdapterModel(FieldId.Note, null, DataFieldModelData.TextValue("a note"), null),
                DataFieldAdapterModel(FieldId.Speed, "Speed", DataFieldModelData.TextValue("3 km/h"), null),
                DataFieldAdapterModel(FieldId.ActionButtons, null, DataFieldModelData.ActionButtonData(ActionButtonType.NAVIGATE, true), null)
            )
        )
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 1080x1920 before any position is looked up.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 1080, 1920)
        val mapsButton = View(context)
        val toolbar = Toolbar(context)
        val menuController = DetailsMenuController().apply { setupMenu(toolbar) }
        val items = mutableListOf<WaypointDetailsClickListener.Item>()
        val listener = WaypointDetailsClickListener(mapsButton, adapter, menuController) { items.add(it) }

        listener.start()
        // The note row yields NOTE, while the speed row click adds nothing, as the expected list
        // has no entry for it.
        recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val buttons = recyclerView.findViewHolderForAdapterPosition(2) as DetailsFieldViewHolder.ActionButtonsViewHolder
        // The primary button yields NAVIGATE and the secondary yields EXPORT, matching their
        // places in the expected list.
        buttons.primaryButton.performClick()
        buttons.secondaryButton.performClick()
        mapsButton.performClick()
        toolbar.menu.performIdentifierAction(R.id.menuItemDelete, 0)
        // The maps click after stop() must not reach the callback, so the expected list ends with
        // DELETE.
        listener.stop()
        mapsButton.performClick()

        // Expected order is the click order: note, primary, secondary, maps, delete.
        assertEquals(
            listOf(
                WaypointDetailsClickListener.Item.NOTE,
                WaypointDetailsClickListener.Item.NAVIGATE,
                WaypointDetailsClickListener.Item.EXPORT,
                WaypointDetailsClickListener.Item.DOWNLOAD_MAPS,
                WaypointDetailsClickListener.Item.DELETE
            ),
            items
        )
    }
}
