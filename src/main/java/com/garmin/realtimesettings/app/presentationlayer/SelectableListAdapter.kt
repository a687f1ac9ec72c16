/*
 * Renders a list of id and name items where one position shows a check mark and tapping a row
 * moves it. The list is submitted once at construction and diffed by item id through Diff.
 * selected holds a position, not an item id, and the owning activity reads it back. Each
 * ViewHolder's click listener changes selected and rebinds only the old and new rows, and bindTo
 * shows or hides the check by comparing its position with selected. SelectableItem is Parcelable
 * so item lists can travel in Intent extras.
 */
package com.garmin.realtimesettings.app.presentationlayer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garmin.realtimesettings.R

class SelectableListAdapter(
    context: Context,
    items: List<SelectableItem>,
    selected: Int = 0
) : ListAdapter<SelectableListAdapter.SelectableItem, SelectableListAdapter.ViewHolder>(Diff()) {

        /**
         * getItem in bindTo reads from this submitted list, not from the constructor parameter.
         */
        init {
            submitList(items)
        }

        /**
         * Position of the checked row; a value outside the list's positions matches no row, so
         * nothing shows a check.
         */
        var selected = selected

        private val inflater = LayoutInflater.from(context)

        inner class ViewHolder(
            containerView: View
        ) : RecyclerView.ViewHolder(containerView) {

            private val textView = containerView.findViewById<TextView>(R.id.selected_title_text_view)
            private val check = containerView.findViewById<ImageView>(R.id.selected_option_image_view)

            init {
                // Example: selected is 1 and row 3 is tapped, so selected becomes 3 and rows 3 and
                // 1 rebind to move the check; tapping row 1 again changes nothing.
                containerView.setOnClickListener {
                    val previous = this@SelectableListAdapter.selected
                    this@SelectableListAdapter.selected = adapterPosition
                    if (previous != this@SelectableListAdapter.selected) {
                        notifyItemChanged(this@SelectableListAdapter.selected)
                        notifyItemChanged(previous)
                    }
                }
            }

            fun bindTo(position: Int) {
                textView.text = getItem(position).name
                // Both branches are set on every bind, so a recycled view never keeps a stale
                // check.
                check.visibility = if (position == this@SelectableListAdapter.selected) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        /**
         * Rows match by id alone; a row rebinds when its id matches but its name differs, as data
         * class equality compares both fields.
         */
        class Diff : DiffUtil.ItemCallback<SelectableItem>() {
            override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SelectableItem, newItem: SelectableItem): Boolean {
                return oldItem == newItem
            }
        }

        /**
         * Written as id then name; createFromParcel must read the fields in that same order.
         */
        data class SelectableItem(
            val id: Int,
            val name: String
        ) : Parcelable {

            companion object {
                /**
                 * JvmField exposes CREATOR as a static field, where Android's Parcelable machinery
                 * looks for it when rebuilding items.
                 */
                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<SelectableItem> = Creator()
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
                out.writeString(name)
            }

            class Creator : Parcelable.Creator<SelectableItem> {

                /**
                 * readString is asserted non-null, matching the non-null name written in
                 * writeToParcel.
                 */
                override fun createFromParcel(parcel: Parcel): SelectableItem = SelectableItem(
                    id = parcel.readInt(),
                    name = parcel.readString()!!
                )

                override fun newArray(size: Int): Array<SelectableItem?> = arrayOfNulls(size)
            }
        }

        /**
         * attachToRoot is false so RecyclerView adds the row itself while parent still supplies
         * layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
            containerView = inflater.inflate(R.layout.rts_selection_item_view, parent,false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bindTo(position)
    }
