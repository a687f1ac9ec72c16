/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: a long press starts a
 * vertical drag, and swiping is off. Each move is passed to the adapter as a from/to position
 * pair. The start and end of a drag are reported as row selected and row cleared, but only for
 * ReorderableItemHolder rows.
 */
package com.garmin.realtimesettings.app.baseviews.reorderable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ReorderableItemMoveCallback(
    private val helperAdapter: ItemTouchHelperAdapter
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    /**
     * Only up and down drags are allowed; the zero swipe flags match isItemViewSwipeEnabled
     * returning false.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) = makeMovementFlags(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0
    )

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning true tells ItemTouchHelper the move was applied, so the adapter must reorder
        // its data for these positions.
        helperAdapter.onRowMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Do nothing, swiping is not supported
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // viewHolder is null when a drag ends, and the type check skips that case.
        when (viewHolder) {
            is ReorderableItemHolder -> helperAdapter.onRowSelected(viewHolder)
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        when (viewHolder) {
            is ReorderableItemHolder -> helperAdapter.onRowClear(viewHolder)
        }
    }

    interface ItemTouchHelperAdapter {
        /**
         * Method to handle the movement of rows
         */
        fun onRowMoved(fromPosition: Int, toPosition: Int)

        /**
         * Method to handle UI changes when a row is selected for movement.
         */
        fun onRowSelected(itemViewHolder: ReorderableItemHolder)

        /**
         * Method to handle UI cleanup when a move is completed.
         */
        fun onRowClear(itemViewHolder: ReorderableItemHolder)
    }
}
