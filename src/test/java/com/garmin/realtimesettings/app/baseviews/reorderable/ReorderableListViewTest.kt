/*
 * Hosts a ReorderableListView in a fragment of a Robolectric activity, with items 10, 11 and 12
 * from the view attributes. updateItemPosition reorders them to 12, 11, 10 and marks 11 GONE, so
 * only two rows are shown. After a layout pass, the first shown row is selected, moved to shown
 * position 1 and released. The listener must hear exactly one move from 0 to 1, and the full list
 * must end in the order 10, 11, 12.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.realtimesettings.app.constants.ReorderActionType
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReorderableListViewTest {
    /**
     * A plain FrameLayout is enough to give the fragment a view.
     */
    class Host : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    private val viewAttrs = mapOf<String, Any?>(
        ViewKeys.ROW_ID.key to 1,
        ViewKeys.REORDERABLE_LIST_OPTIONS.key to mapOf(
            ViewKeys.REORDERABLE_LIST_ACTION_TYPE.key to "DELETE",
            ViewKeys.REORDERABLE_LIST_ITEMS.key to listOf(10, 11, 12).map {
                mapOf(ViewKeys.ROW_ID.key to it, ViewKeys.TITLE.key to mapOf(ViewKeys.TEXT.key to "Row $it"))
            }
        )
    )

    @Test
    fun theDeviceHidesARowAndADraggedRowIsReportedByItsShownPositions() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Host()
        // commitNow adds the fragment synchronously, so it is attached before the list view is
        // built on it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = ReorderableListView(fragment, ReorderableListTransform(activity), SettingsViewModel(SettingsDataModel()), viewAttrs)
        val moves = mutableListOf<Pair<Int, Int>>()
        view.actionListener = object : ReorderableListActionListener {
            override fun onActionPerformed(position: Int, actionType: ReorderActionType, confirmed: Boolean) {}
            override fun onItemPositionChange(fromPosition: Int, toPosition: Int) { moves += fromPosition to toPosition }
        }
        val list = view.findViewById<RecyclerView>(R.id.row_container_view)
        val adapter = list.adapter as ReorderableListAdapter
        adapter.updateItemPosition(listOf(ReorderableItemOptions(12), ReorderableItemOptions(11, "GONE"), ReorderableItemOptions(10)))
        // The GONE row is left out of the count.
        assertEquals(2, adapter.itemCount)

        // Without a measure and a layout pass, the RecyclerView creates no view holders, and the
        // lookup below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // Shown position 0 holds row 12.
        val dragged = list.findViewHolderForAdapterPosition(0) as ReorderableItemHolder
        adapter.onRowSelected(dragged)
        adapter.onRowMoved(0, 1)
        adapter.onRowClear(dragged)

        // Positions count shown rows only, so the hidden row does not shift them.
        assertEquals(listOf(0 to 1), moves)
        // Moving 12 past 10 in the shown list puts the full list, hidden 11 included, in the order
        // 10, 11, 12 by listPosition.
        assertEquals(listOf("Row 10", "Row 11", "Row 12"), adapter.items.sortedBy { it.listPosition }.map { it.text })
    }
}
