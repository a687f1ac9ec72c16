package com.garmin.realtimesettings.app.baseviews.reorderable

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garmin.proto.generated.GDIWelnoNixProto
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.realtimesettings.app.constants.ReorderActionType
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * The rows of a reorderable list: the items the device shows (view state VISIBLE), each with its
 * icon, title, the list's action icon (add or delete, none for NONE) and a handle that starts a
 * drag. A drag moves the row at once and tells [actionListener] of the move when the row is let
 * go; a tap on the action icon tells it of the action.
 */
@SuppressLint("NotifyDataSetChanged")
class ReorderableListAdapter(
    private val actionListener: ReorderableListActionListener
) : RecyclerView.Adapter<ReorderableItemHolder>(), ReorderableItemMoveCallback.ItemTouchHelperAdapter {

    var itemTouchHelper: ItemTouchHelper? = null

    var actionType: ReorderActionType = ReorderActionType.NONE
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** All items of the list, shown or not, in the order of [ReorderableItem.listPosition]. */
    var items: List<ReorderableItem> = emptyList()
        set(value) {
            field = value.sortedBy { it.listPosition }
            shownItems = field.filter {
                it.options.viewState == GDIWelnoNixProto.RowValue.ViewState.VISIBLE.name
            }.toMutableList()
            notifyDataSetChanged()
        }

    private var shownItems: MutableList<ReorderableItem> = mutableListOf()

    // Where the row being dragged started, until it is let go.
    private var dragStartPosition: Int? = null

    /**
     * Takes the rows' order and view states from the device's data values: an item takes the
     * position of its row among [itemOptions] and that row's view state; items without a row
     * keep their order, after the others.
     */
    fun updateItemPosition(itemOptions: List<ReorderableItemOptions>) {
        val rows = itemOptions.withIndex().associateBy { it.value.rowId }
        items.forEach { item ->
            val row = rows[item.options.rowId]
            if (row != null) {
                item.listPosition = row.index
                item.options.viewState = row.value.viewState
            } else {
                item.listPosition += itemOptions.size
            }
        }
        items = items
    }

    override fun getItemCount(): Int = shownItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReorderableItemHolder =
        ReorderableItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.rts_reorderable_item, parent, false)
        )

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ReorderableItemHolder, position: Int) {
        val item = shownItems[position]
        holder.title.text = item.text
        holder.itemIcon.setRtsIcon(item.iconInfo, WelnoNixInitializer.rtsCoroutineScope)
        when (actionType) {
            ReorderActionType.ADD -> holder.actionIcon.setImageResource(R.drawable.ic_add_black_24dp)
            ReorderActionType.DELETE -> holder.actionIcon.setImageResource(R.drawable.ic_delete)
            ReorderActionType.NONE -> Unit
        }
        holder.actionIcon.visibility = if (actionType == ReorderActionType.NONE) View.GONE else View.VISIBLE
        holder.setEnabled(item.actionEnabled)
        holder.actionIcon.setOnClickListener {
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION) actionListener.onActionPerformed(at, actionType, false)
        }
        holder.reorderIcon.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) itemTouchHelper?.startDrag(holder)
            false
        }
    }

    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) return
        // The hidden items keep their places; the shown ones share the shown items' places.
        val places = shownItems.map { it.listPosition }
        shownItems.add(toPosition, shownItems.removeAt(fromPosition))
        shownItems.forEachIndexed { index, item -> item.listPosition = places[index] }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRowSelected(itemViewHolder: ReorderableItemHolder) {
        if (dragStartPosition == null) dragStartPosition = itemViewHolder.adapterPosition
        itemViewHolder.itemView.isSelected = true
    }

    override fun onRowClear(itemViewHolder: ReorderableItemHolder) {
        itemViewHolder.itemView.isSelected = false
        val from = dragStartPosition ?: return
        dragStartPosition = null
        val to = itemViewHolder.adapterPosition
        if (to != RecyclerView.NO_POSITION && to != from) actionListener.onItemPositionChange(from, to)
    }
}
