/*
 * Shows navigation attributes as a RecyclerView list, using ListAdapter and DiffUtil to find what
 * changed and refresh it. submitNavigationCardInfo formats each attribute, inserts separators and
 * submits the list. DiffCallback matches items and returns an Int payload that marks a changed
 * value. The three-argument onBindViewHolder ORs those payloads into a bit mask that
 * bindAttributeItem checks, and each bind makes a click on the row post a one-shot event to
 * clickEvents.
 */
package navigation.cardlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.kotlin.UnitType
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.garmin.android.apps.explore.databinding.NavigationCardAttributeItemBinding
import ui.navigationv2.util.InfoFieldFormatter
import ui.navigationv2.viewmodel.AttributeType
import ui.navigationv2.viewmodel.formatAttribute
import ui.navigationv2.viewmodel.NavigationCardInfo
import util.SingleUseValue

class NavigationCardAdapter(private val navigationCardInfoFormatter: InfoFieldFormatter) :
    ListAdapter<NavigationCardAdapter.ListItem, NavigationCardAdapter.ViewHolder>(DiffCallback()) {

    companion object {}

    sealed class ListItem {
        /**
         * Items are matched by attributeType, so two items of the same type differ only in
         * attributeValue.
         */
        data class AttributeItem(val attributeType: AttributeType, val attributeValue: String) : ListItem() {
            // types should be the same
            fun compareAttributeValue(other: AttributeItem): Int {
                // Returns bit 0x1 when the values differ and 0 when they match; bindAttributeItem
                // tests that bit to decide whether to set the text.
                return if (attributeValue != other.attributeValue) 1 else 0
            }
        }
        object SeparatorItem : ListItem()
    }

    class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // Attribute items are matched by type alone, and any separator matches any other
            // separator, so DiffUtil moves or updates rows instead of replacing them.
            return (oldItem is ListItem.AttributeItem && newItem is ListItem.AttributeItem && oldItem.attributeType == newItem.attributeType) ||
                    (oldItem is ListItem.SeparatorItem && newItem is ListItem.SeparatorItem)
        }

        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            // AttributeItem uses data class equality and SeparatorItem is a single object, so a
            // separator's contents always match.
            return oldItem == newItem
        }

        // if content has changed, indicate which field has changed for more efficient rendering
        override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
            // return payload for attribute items only
            return if (oldItem is ListItem.AttributeItem && newItem is ListItem.AttributeItem) oldItem.compareAttributeValue(newItem) else -1
        }
    }

    /**
     * The listener set on every bound row posts here through LiveData.setValue, which must run on
     * the main thread.
     */
    private val _clickEvents = MutableLiveData<SingleUseValue<UnitType>>()
    internal val clickEvents: LiveData<SingleUseValue<UnitType>>
        get() = _clickEvents


    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class AttributeViewHolder(binding: NavigationCardAttributeItemBinding) : ViewHolder(binding.root) {
            val attributeNameView = binding.attributeName
            val attributeValueView = binding.attributeValue
            val rootView = binding.root
        }

        class SeparatorViewHolder(binding: ListItemSeparatorBinding) : ViewHolder(binding.root) {
            val view = binding.root
        }
    }

    /**
     * These numbers must match the branches in onCreateViewHolder, which throws for any other
     * value.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ListItem.AttributeItem -> 1
            is ListItem.SeparatorItem -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                ViewHolder.AttributeViewHolder(NavigationCardAttributeItemBinding.inflate(inflater, parent, false))
            }
            2 -> {
                val holder = ViewHolder.SeparatorViewHolder(ListItemSeparatorBinding.inflate(inflater, parent, false))
                // The separator is one pixel high and as wide as its parent.
                val layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                )
                // The separator spans every column of the staggered grid, so it always fills a
                // whole row.
                layoutParams.isFullSpan = true
                holder.view.layoutParams = layoutParams
                holder
            }
            // should never hit this case
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        holder.itemView.setOnClickListener { _clickEvents.value = SingleUseValue(UnitType.INSTANCE) }
        // With no payloads the mask is -1, so every bit is set and the row is fully bound.
        // Otherwise the Int payloads are ORed together; for example, 1 and 0 give 1.
        val changes = if (payloads.isEmpty()) -1 else payloads.filterIsInstance<Int>().reduce { a, b -> a or b }
        when (val item = getItem(position)) {
            is ListItem.AttributeItem -> {
                bindAttributeItem(holder as ViewHolder.AttributeViewHolder, item, changes)
            }
            else -> { /* do nothing */
            }
        }
    }

    fun bindAttributeItem(holder: ViewHolder.AttributeViewHolder, item: ListItem.AttributeItem, changes: Int) {
        holder.attributeNameView.setText(item.attributeType.titleRes)
        // The title is set on every bind, but the value text is only set when bit 0x1 is set.
        if (changes and 0x1 != 0) {
            holder.attributeValueView.text = item.attributeValue
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passing an empty payload list makes the three-argument overload treat this as a full
        // bind.
        onBindViewHolder(holder, position, emptyList())
    }

    /**
     * For attributes A, B, C and D, the list becomes A, B, separator, C, D, separator. With three
     * attributes it becomes A, B, separator, C, with no separator at the end.
     */
    fun submitNavigationCardInfo(navigationCardInfo: NavigationCardInfo, secondaryAttributeTypes: List<AttributeType>) {
        val attributeItemList = secondaryAttributeTypes.map { attributeType ->
            val attributeValue = navigationCardInfo.formatAttribute(attributeType, navigationCardInfoFormatter)
            ListItem.AttributeItem(attributeType, attributeValue)
        }

        // a separator follows every item at an odd index
        val list = attributeItemList.mapIndexed { index, item ->
            if (index % 2 == 0) listOf(item) else listOf(item, ListItem.SeparatorItem)
        }.flatten()

        submitList(list)
    }
}
