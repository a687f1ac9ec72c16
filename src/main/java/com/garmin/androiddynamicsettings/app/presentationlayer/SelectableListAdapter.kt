/*
 * Adapter for a single-choice list in which each row shows a name, and only the selected row shows
 * a mark. The item list is submitted once, at construction. selected holds the chosen position; a
 * tap on a row moves it there and rebinds both the old and the new row, so only one mark shows.
 * When lists are diffed, rows are matched by id and compared by full equality.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.parcelize.Parcelize
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes

class SelectableListAdapter(
    context: Context,
    items: List<SelectableListAdapter.SelectableItem>,
    selectedIndex: Int,
) : ListAdapter<SelectableListAdapter.SelectableItem, SelectableListAdapter.ItemViewHolder>(SelectableListAdapter.SelectableItemDiffCallback()) {
    /**
     * A position in the list, not an item id; the owning activity reads it to build its result.
     */
    var selected: Int = selectedIndex
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
        val view = inflater.inflate(LayoutRes.selectableOptionView, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, i: Int) {
        holder.bindTo(i)
    }

    inner class ItemViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val titleView: TextView = containerView.findViewById(IdRes.selectedTitleTextView)
        private val optionImageView: ImageView = containerView.findViewById(IdRes.selectedOptionImageView)

        init {
            containerView.setOnClickListener {
                // Example: selected is 1 and row 3 is tapped, so selected becomes 3 and rows 3 and
                // 1 are rebound; tapping the row that is already selected changes nothing.
                val localSelectedIndex = selected
                selected = adapterPosition
                if (localSelectedIndex != selected) {
                    notifyItemChanged(selected)
                    notifyItemChanged(localSelectedIndex)
                }
            }
        }

        fun bindTo(i: Int) {
            titleView.text = getItem(i).name

            // Every bind sets the mark one way or the other, because a recycled holder can carry
            // the previous row's visibility.
            if (i == selected) {
                optionImageView.visibility = View.VISIBLE
            } else {
                optionImageView.visibility = View.GONE
            }
        }
    }

    @Parcelize
    data class SelectableItem(val id: Int, val name: String) : Parcelable

    class SelectableItemDiffCallback : DiffUtil.ItemCallback<SelectableItem>() {
        override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
            return oldItem == newItem
        }
    }
}
