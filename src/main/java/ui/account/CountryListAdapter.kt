/*
 * Shows one row per CountrySettingsItemModel in a RecyclerView and supplies what the
 * recyclerview-selection library needs: a key provider that maps positions to country codes, a
 * lookup that finds the row under a touch, and diff callbacks. Assigning items diffs the old list
 * against the new one by country code and dispatches the resulting updates. The selection tracker
 * is assigned from outside after construction, and rows bind as not activated until it is. The key
 * provider and the touch handler read the adapter's current items on every call, so they follow
 * each reassignment.
 */
package ui.account

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.CountrySettingRowBinding

/**
 * Adapter that populates the country list
 */
class CountryListAdapter : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    /**
     * Null until the host assigns it; onBindViewHolder treats null as nothing selected.
     */
    var selectionTracker: SelectionTracker<String>? = null

    var items = emptyList<CountrySettingsItemModel>()
        set(value) {
            // Compares the list still held in field with the incoming one, for example old [DE,
            // FR] and new [FR, IT] gives a removal of DE and an insertion of IT, while FR is
            // matched by code; calculateDiff runs on the calling thread.
            val result = DiffUtil.calculateDiff(CountryDiffCallback(field, value))
            result.dispatchUpdatesTo(this)
            field = value
        }

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val item = items[position]

        holder.countryName.text = item.displayName
        // Selection is looked up by country code, so a selected row stays activated after the list
        // is reordered.
        holder.countryName.isActivated = selectionTracker?.isSelected(item.countryCode) ?: false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        return CountryViewHolder(
            CountrySettingRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).checkableRowName
        )
    }

    /**
     * The row's item view is the TextView taken from the inflated binding.
     */
    class CountryViewHolder(val countryName: TextView) : RecyclerView.ViewHolder(countryName)

    /** Within selectionTracker, maps positions to country code keys and back */
    class CountryKeyProvider(scope: Int, val adapter: CountryListAdapter) : ItemKeyProvider<String>(scope) {
        override fun getKey(position: Int): String? {
            // getOrNull returns null for an out-of-range position instead of throwing.
            return items.getOrNull(position)?.countryCode
        }

        override fun getPosition(key: String): Int {
            // Returns -1 when the key is not in the current list, and the first match if a code
            // appears twice.
            return items.indexOfFirst { countryItem -> countryItem.countryCode == key }
        }

        val items: List<CountrySettingsItemModel>
            get() = adapter.items
    }

    /** Position and selection key of a country row */
    class CountryItemDetails(
        private val position: Int,
        private val selectionKey: String
    ) : ItemDetailsLookup.ItemDetails<String>() {
        override fun getPosition(): Int = position

        /**
         * Returning true makes a touch anywhere on the row count as a selection gesture.
         */
        override fun inSelectionHotspot(e: MotionEvent): Boolean = true

        override fun getSelectionKey(): String {
            return selectionKey
        }
    }

    /** Handler to manage touch event, specifically scopes events in the recycler view */
    class CountryTouchHandler(val recyclerView: RecyclerView, val adapter: CountryListAdapter) : ItemDetailsLookup<String>() {

        /**
         * Returns null when the touch misses every row or the holder has no binding position yet,
         * such as while an update is pending layout.
         */
        override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<String>? {
            val view = recyclerView.findChildViewUnder(e.x, e.y)
            return view?.let {
                val adapterPosition = recyclerView.getChildViewHolder(it).bindingAdapterPosition
                return if (adapterPosition != RecyclerView.NO_POSITION) {
                    // Indexes the adapter's current items with the binding position, which assumes
                    // that position is within the list.
                    CountryItemDetails(adapterPosition, items[adapterPosition].countryCode)
                } else {
                    null
                }
            }
        }

        private val items: List<CountrySettingsItemModel>
            get() = adapter.items
    }

    class CountryDiffCallback(
        val oldList: List<CountrySettingsItemModel>,
        val newList: List<CountrySettingsItemModel>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Delegates to CountryItemCallback so position-based and item-based diffing share one
            // set of rules.
            return callback.areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return callback.areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return callback.getChangePayload(oldList[oldItemPosition], newList[newItemPosition])
        }

        /**
         * Declared after the overrides but initialised at construction, before DiffUtil can call
         * them.
         */
        private val callback = CountryItemCallback()
    }

    class CountryItemCallback : DiffUtil.ItemCallback<CountrySettingsItemModel>() {

        override fun areItemsTheSame(oldItem: CountrySettingsItemModel, newItem: CountrySettingsItemModel): Boolean {
            // Identity is the country code alone, so a changed display name is reported as a
            // content change of the same row, not a remove and insert.
            return oldItem.countryCode == newItem.countryCode
        }

        override fun areContentsTheSame(oldItem: CountrySettingsItemModel, newItem: CountrySettingsItemModel): Boolean {
            // Data class equality compares both countryCode and displayName.
            return oldItem == newItem
        }

        /**
         * A non-null payload lets the default item animator rebind the existing holder instead of
         * cross-fading a second one; onBindViewHolder ignores payloads and rebinds the whole row.
         */
        override fun getChangePayload(oldItem: CountrySettingsItemModel, newItem: CountrySettingsItemModel): Any {
            // always report a change with the same payload
            return 1
        }
    }
}
