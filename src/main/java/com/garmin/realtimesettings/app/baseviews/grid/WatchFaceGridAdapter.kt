/*
 * A RecyclerView list adapter that shows watch-face appearances as icons and draws a frame icon
 * over each selected one. Every submitted list is sorted by item index. Clicking an unselected
 * icon only reports its index to the settings view model under this adapter's row id. Selection
 * state changes only when updateRows copies the items, applies the new flags, resubmits them and
 * then scrolls the enclosing NestedScrollView to the first selected item.
 */
package com.garmin.realtimesettings.app.baseviews.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.edittext.utils.setVisibleOrGone
import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridItem
import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridItemSettings
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Internal Grid Adapter.
 *
 * @suppress
 */
internal class WatchFaceGridAdapter(
    private val scope: CoroutineScope,
    private val rowId: Int,
    private val iconSet: String?,
    private val iconFrame: String?,
    private val nestedScrollView: NestedScrollView,
    private val settingsViewModel: SettingsViewModel
) : ListAdapter<WatchFaceGridItem, WatchFaceGridAdapter.GridItemViewHolder>(WatchFaceGridAdapter.GridDiffer()) {

    /**
     * Set in onAttachedToRecyclerView and null until then, so updateRows skips scrolling if the
     * adapter was never attached.
     */
    private var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: GridItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, iconSet)
    }

    override fun submitList(list: List<WatchFaceGridItem>?) {
        // Both submitList overloads sort, so the input order never matters: items with indices 2,
        // 0, 1 show as 0, 1, 2, and a null list passes through unchanged.
        return super.submitList(list?.sortedBy { it.index })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.rts_watch_face_grid_item_view, parent, false)
        return GridItemViewHolder(scope, view)
    }

    override fun submitList(list: List<WatchFaceGridItem>?, commitCallback: Runnable?) {
        return super.submitList(list?.sortedBy { it.index }, commitCallback)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Allows updating the selections on the watch face grid appearances.  This method will update the selection state watch face appearances.
     * @param rows A list of [WatchFaceGridItemSettings], the index identifies the grid item, and the isSelected is a Boolean value of the selection
     */
    fun updateRows(rows: List<WatchFaceGridItemSettings>) {
        // The items are copied before they are changed, because GridDiffer compares with equality.
        // If the items in currentList were changed in place, old and new would match and nothing
        // would rebind.
        val items = currentList.map { it.copy() }
        rows.forEach { update ->
            val item = items.first { it.index == update.index }
            item.isSelected = update.isSelected
        }
        // This callback runs after the diff is committed, so currentList already holds the new
        // selection flags.
        submitList(items) {
            recyclerView?.let { rv ->
                val index = currentList.indexOfFirst { it.isSelected }
                if (index != -1) {
                    // The scroll waits 300 ms, then animates over 500 ms to the y of the
                    // RecyclerView child at the selected position.
                    rv.postDelayed(
                        {
                            nestedScrollView.setSmoothScrollingEnabled(true)
                            nestedScrollView.smoothScrollTo(0, rv.getChildAt(index).y.toInt(), 500)
                        },
                        300
                    )
                }
            }
        }
    }

    /**
     * Both checks use full equality, so an item whose selection flips counts as a different item.
     * DiffUtil then handles it as a removal plus an insertion rather than a content change.
     */
    class GridDiffer : DiffUtil.ItemCallback<WatchFaceGridItem>() {
        override fun areItemsTheSame(
            oldItem: WatchFaceGridItem,
            newItem: WatchFaceGridItem
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: WatchFaceGridItem,
            newItem: WatchFaceGridItem
        ): Boolean = oldItem == newItem
    }

    /**
     * The holder is an inner class so that it can read the adapter's iconFrame, rowId and
     * settingsViewModel.
     */
    internal inner class GridItemViewHolder(
        private val scope: CoroutineScope,
        view: View
    ) : RecyclerView.ViewHolder(view) {
        fun bind(
            item: WatchFaceGridItem,
            iconSet: String?
        ) {
            val imageName = item.imageName
            itemView.findViewById<AppCompatImageView>(R.id.icon_frame)?.let { iconFrameView ->
                iconFrameView.setVisibleOrGone(item.isSelected)
                if (item.isSelected) {
                    iconFrameView.setRtsIcon(
                        TransformCustomDataObject.IconInfo(
                            iconSet = iconSet,
                            icon = iconFrame
                        ), scope
                    )
                }
            }

            itemView.findViewById<AppCompatImageView>(R.id.icon)?.let { iconView ->
                iconView.setRtsIcon(
                    TransformCustomDataObject.IconInfo(
                        iconSet = iconSet,
                        icon = imageName
                    ), scope
                )
                iconView.setOnClickListener {
                    // The listener is replaced on each bind and captures the bound item, so
                    // tapping the item that is already selected does nothing.
                    if (item.isSelected) return@setOnClickListener
                    // The item's index is the value sent, tagged with the WATCH_FACE_GRID type and
                    // this adapter's row id.
                    settingsViewModel.updateAndNotifyObservers(
                        context = iconView.context,
                        viewType = ViewType.WATCH_FACE_GRID,
                        rowId = rowId,
                        value = item.index
                    )
                }
            }
        }
    }
}
