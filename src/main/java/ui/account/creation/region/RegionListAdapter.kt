/*
 * Shows the sectioned region list with two kinds of rows, headers and selectable items. A newly
 * submitted list is diffed with RegionDiffCallback. The adapter keeps the selected item and
 * applies it as the activated state on bind. An item tap is resolved to its model and passed to
 * onItemClick; the owner updates its selection and then calls setSelectedItem to redraw.
 */
package ui.account.creation.region

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountCreationRegionHeaderBinding
import com.garmin.android.apps.explore.databinding.AccountCreationRegionItemBinding
import ui.setCompoundDrawableTint

class RegionListAdapter :
    ListAdapter<RegionListModel, RegionViewHolder>(
        RegionDiffCallback()
    ) {

    companion object

    var onItemClick: (RegionListItemModel) -> Unit = {}
    private var selectedItem: RegionListItemModel? = null

    /**
     * Headers map to type 0 and items to type 1; onCreateViewHolder relies on these numbers.
     */
    override fun getItemViewType(i: Int): Int {
        return when (getItem(i)) {
            is RegionListHeaderModel -> 0 // Header View Type
            is RegionListItemModel -> 1 // Item View Type
            else -> throw IllegalStateException("Illegal view model: ${getItem(i)}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> HeaderViewHolder(AccountCreationRegionHeaderBinding.inflate(inflater, parent, false))
            1 -> {
                val binder = AccountCreationRegionItemBinding.inflate(inflater, parent, false)
                // The click listener is attached once per holder and reads the holder's position
                // at click time, so it keeps working after the holder is rebound.
                ItemViewHolder(binder.text).also { vh ->
                    vh.titleView.setCompoundDrawableTint(R.color.text_color_primary_when_activated)
                    vh.titleView.setOnClickListener { v -> onItemViewClick(vh, v) }
                }
            }
            else -> throw IllegalStateException("Illegal viewType: $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RegionViewHolder, position: Int) {
        bindItem(viewHolder, position)
    }

    private fun bindItem(viewHolder: RegionViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.titleView.text = item.name
        // Activation uses equality, so every row equal to the selection, including the suggested
        // copy on top, is highlighted.
        viewHolder.titleView.isActivated = item == selectedItem
    }

    private fun onItemViewClick(holder: ItemViewHolder, v: View) {
        val position = holder.adapterPosition
        // A tap on a holder with no adapter position is dropped.
        if (position == RecyclerView.NO_POSITION) return
        onItemClick.invoke(getItem(position) as RegionListItemModel)
    }

    fun setSelectedItem(value: RegionListItemModel?) {
        selectedItem = value
        // Rebinds every row, so both the old and the new selection redraw.
        notifyDataSetChanged()
    }

    class RegionDiffCallback : DiffUtil.ItemCallback<RegionListModel>() {
        override fun areItemsTheSame(
            old: RegionListModel,
            new: RegionListModel
        ): Boolean = old == new || old is RegionListItemModel && new is RegionListItemModel && old.name == new.name

        override fun areContentsTheSame(old: RegionListModel, new: RegionListModel): Boolean =
            old == new
    }
}
