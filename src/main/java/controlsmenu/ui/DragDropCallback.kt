/*
 * Connects ItemTouchHelper to a DragDropHelperAdapter so rows can be reordered by long press and
 * vertical drag, with swiping turned off. Every onMove step is forwarded to the adapter, while the
 * start and end of a drag are forwarded only for ControlViewHolder rows. The end of a drag is run
 * on the activity's UI thread.
 */
package controlsmenu.ui

import android.app.Activity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

internal class DragDropCallback constructor(
    private val activity: Activity,
    private val helperAdapter: DragDropHelperAdapter
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        helperAdapter.onRowMoved(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // ItemTouchHelper also calls this with a null holder when a drag ends; the type check
        // skips that call and any non-control row.
        if (viewHolder is ControlViewHolder) {
            helperAdapter.onRowSelected(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is ControlViewHolder) {
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread {
                helperAdapter.onRowClear(viewHolder)
            }
        }
    }

    // Only control rows (view type 0) can be dragged
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return if (viewHolder.itemViewType == 0) {
            makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        } else {
            0
        }
    }

    /**
     * Implemented by the adapter: onRowSelected comes first, then zero or more onRowMoved steps,
     * then onRowClear.
     */
    interface DragDropHelperAdapter {
        fun onRowMoved(fromPosition: Int, toPosition: Int)
        fun onRowSelected(myViewHolder: ControlViewHolder)
        fun onRowClear(myViewHolder: ControlViewHolder)
    }
}
