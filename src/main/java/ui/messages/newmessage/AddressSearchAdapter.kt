/*
 * Shows address search results in a RecyclerView list, using one of two layouts per item depending
 * on its address type. ListAdapter diffs each new list with AddressDiffCallback. getItemViewType
 * picks the layout, onCreateViewHolder inflates it and attaches a click listener once, and
 * bindAddressItem fills the views. Each click goes through dispatchAddressClick, which looks up
 * the item at the holder's current position and passes it to onClickAddress.
 */
package ui.messages.newmessage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MessageAddressItemBinding
import com.garmin.android.apps.explore.databinding.MessageSpecialAddressItemBinding
import ui.messages.models.AddressModel
import ui.messages.models.colorRes
import ui.messages.models.displayName
import ui.messages.models.iconRes
import ui.setVisibleOrElse

/**
 * An adapter that contains a list of addresses that can show an image, icon, and text
 */
class AddressSearchAdapter :
    ListAdapter<AddressModel, BaseAddressViewHolder>(AddressDiffCallback()) {

    companion object {
        /**
         * The position is read when the click happens, not when the row is bound, so a row that
         * has moved still reports its current item. A holder with NO_POSITION, such as one being
         * removed, drops the click.
         */
        private fun dispatchAddressClick(
            baseViewHolder: BaseAddressViewHolder,
            addressAdapter: AddressSearchAdapter,
            view: View
        ) {
            baseViewHolder.adapterPosition.takeIf {
                it != RecyclerView.NO_POSITION
            }?.let { position ->
                addressAdapter.onClickAddress(addressAdapter.getItem(position))
            }
        }
    }

    /**
     * Defaults to a no-op, so clicks before a handler is assigned do nothing.
     */
    var onClickAddress: (AddressModel) -> Unit = { _ -> }

    override fun getItemViewType(position: Int): Int {
        // Address types 4, 5 and 6 use the special address layout
        return when (getItem(position).addressType) {
            // For example, addressType 5 maps to view type 1 and gets a SpecialAddressViewHolder,
            // while addressType 2 maps to 0.
            4, 5, 6 -> 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // These cases must match the values returned by getItemViewType; any other view type
        // throws.
        val baseAddressViewHolder: BaseAddressViewHolder = when (viewType) {
            0 -> BaseAddressViewHolder.AddressViewHolder(MessageAddressItemBinding.inflate(inflater, parent, false))
            1 -> BaseAddressViewHolder.SpecialAddressViewHolder(MessageSpecialAddressItemBinding.inflate(inflater, parent, false))
            else -> throw IllegalStateException("Illegal view type ($viewType)")
        }

        // The listener is set once per holder rather than on every bind, so it must resolve the
        // item at click time.
        baseAddressViewHolder.rootLayout.setOnClickListener {
            dispatchAddressClick(baseAddressViewHolder, this, it)
        }

        return baseAddressViewHolder
    }

    override fun onBindViewHolder(holder: BaseAddressViewHolder, position: Int) {
        bindAddressItem(holder, position)
    }

    fun bindAddressItem(holder: BaseAddressViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is BaseAddressViewHolder.AddressViewHolder) {
            // The name shows if either part is non-null. For example, a null firstName with a
            // non-null lastName still shows it.
            val showContactName = (item.contact?.firstName != null) ||
                (item.contact?.lastName != null)
            holder.contactName.setVisibleOrElse(showContactName)

            // The text is only set when the name is shown, so a recycled holder keeps its old text
            // in the hidden view.
            if (showContactName) {
                holder.contactName.text = item.displayName()
            }
        } else if (holder is BaseAddressViewHolder.SpecialAddressViewHolder) {
            holder.addressText.setTextColor(
                ContextCompat.getColor(
                    holder.addressText.context,
                    item.colorRes
                )
            )
        }

        // Both holder kinds share addressText and addressTypeImage through BaseAddressViewHolder.
        holder.addressText.text = item.address
        holder.addressTypeImage.setImageResource(item.iconRes)
    }

    /**
     * Both checks use full equality, so any changed field counts as a different item and is diffed
     * as a remove plus an insert.
     */
    class AddressDiffCallback : DiffUtil.ItemCallback<AddressModel>() {
        override fun areItemsTheSame(oldItem: AddressModel, newItem: AddressModel): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: AddressModel, newItem: AddressModel): Boolean {
            return oldItem == newItem
        }
    }
}
