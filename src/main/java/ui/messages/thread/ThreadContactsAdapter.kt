/*
 * Shows the people and addresses of a message thread as a RecyclerView list with four row kinds:
 * header, message, saved contact and other address. Callers submit a list of
 * ThreadContactsItemBuilder values. DiffCallback pairs old and new rows and computes an Int bit
 * mask of what changed. onBindViewHolder receives that mask as a payload and rebinds only the
 * changed parts of contact rows. Taps on row buttons either emit a ThreadContactsItem at once or
 * open a save popup menu whose choice is emitted, and every event reaches subscribers through the
 * actions stream.
 */
package ui.messages.thread

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemMessageBinding
import com.garmin.android.apps.explore.databinding.ThreadContactItemBinding
import com.garmin.android.apps.explore.databinding.ThreadContactOtherItemBinding

import io.reactivex.subjects.PublishSubject

import ui.messages.contactDisplayName
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel
import ui.messages.models.displayName
import ui.messages.models.hasUnresolvedId
import ui.messages.models.iconRes
import ui.messages.models.isSpecial
import ui.messages.models.isUnresolvedPreset
import ui.messages.thread.ThreadContactsAdapter.ThreadContactsItemBuilder
import ui.mutateCompoundDrawables
import ui.setCompoundDrawableBounds
import ui.setVisibleOrElse
import ui.tintCompoundDrawablesWithMode

class ThreadContactsAdapter : ListAdapter<ThreadContactsItemBuilder, ThreadItemViewHolder>(DiffCallback()) {

    companion object

    /**
     * Only this adapter calls onNext on this subject. Events sent while nobody is subscribed are
     * dropped, because a PublishSubject replays nothing.
     */
    private val actionSubject = PublishSubject.create<ThreadContactsItem>()
    /**
     * Hides the Subject type, so subscribers can listen but cannot push events of their own.
     */
    val actions = actionSubject.hide()

    /**
     * The view type numbers 1 to 4 must match those returned by getItemViewType, or the else
     * branch throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThreadItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val binding = ListItemHeaderBinding.inflate(inflater, parent, false)
                ThreadItemViewHolder.HeaderViewHolder(binding)
            }
            2 -> {
                val binding = ListItemMessageBinding.inflate(inflater, parent, false)
                ThreadItemViewHolder.MessageViewHolder(binding)
            }
            3 -> {
                val binding = ThreadContactItemBinding.inflate(inflater, parent, false)
                val holder = ThreadItemViewHolder.ContactViewHolder(binding)
                // The chip icons are sized and tinted once when the holder is created. Binding
                // then only toggles visibility and text, and recycled holders keep the same icons.
                with(holder) {
                    phoneAddress.setCompoundDrawableBounds(R.drawable.ic_contacts_detail_phone, R.dimen.contact_chip_icon_size, R.dimen.contact_chip_icon_size)
                    phoneAddress.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                    emailAddress.setCompoundDrawableBounds(R.drawable.ic_contacts_detail_email, R.dimen.contact_chip_icon_size, R.dimen.contact_chip_icon_size)
                    emailAddress.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                    inReachAddress.setCompoundDrawableBounds(R.drawable.ic_contacts_detail_inreach, R.dimen.contact_chip_icon_size, R.dimen.contact_chip_icon_size)
                    inReachAddress.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                }
                holder
            }
            4 -> {
                val binding = ThreadContactOtherItemBinding.inflate(inflater, parent, false)
                ThreadItemViewHolder.OtherContactViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * The when is exhaustive over the sealed class, so a new subclass will not compile until it
     * gets a number here and a branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ThreadContactsItemBuilder.Header -> 1
        is ThreadContactsItemBuilder.Message -> 2
        is ThreadContactsItemBuilder.Contact -> 3
        is ThreadContactsItemBuilder.Other -> 4
    }

    /**
     * A full bind goes through the payload overload with no payloads, which becomes a mask of -1
     * and refreshes everything.
     */
    override fun onBindViewHolder(holder: ThreadItemViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: ThreadItemViewHolder, position: Int, rawPayloads: List<Any>) {
        val item = getItem(position)
        // -1 has every bit set, so a full bind passes every mask test below. With payloads, the
        // masks queued since the last bind are ORed together, e.g. 1 then 2 gives 3, so no pending
        // change is skipped.
        val itemDiffMask = if (rawPayloads.isEmpty()) -1 else rawPayloads.filterIsInstance<Int>().reduce { acc, next -> acc or next }

        when {
            // A row binds only when the item and holder kinds match; a mismatch binds nothing.
            // Header and message rows ignore the mask and always set their single text.
            item is ThreadContactsItemBuilder.Header && holder is ThreadItemViewHolder.HeaderViewHolder -> {
                bindHeader(holder, item)
            }
            item is ThreadContactsItemBuilder.Message && holder is ThreadItemViewHolder.MessageViewHolder -> {
                bindMessage(holder, item)
            }
            item is ThreadContactsItemBuilder.Contact && holder is ThreadItemViewHolder.ContactViewHolder -> {
                bindContact(holder, item, itemDiffMask)
            }
            item is ThreadContactsItemBuilder.Other && holder is ThreadItemViewHolder.OtherContactViewHolder -> {
                bindOther(holder, item, itemDiffMask)
            }
        }
    }

    private fun bindHeader(holder: ThreadItemViewHolder.HeaderViewHolder, item: ThreadContactsItemBuilder.Header) {
        holder.listItemHeaderText.text = item.title
    }

    private fun bindMessage(holder: ThreadItemViewHolder.MessageViewHolder, item: ThreadContactsItemBuilder.Message) {
        holder.listItemMessageText.text = item.message
    }

    private fun bindContact(holder: ThreadItemViewHolder.ContactViewHolder, item: ThreadContactsItemBuilder.Contact, itemDiffMask: Int) {
        // addressModels must be non-empty, since first() throws otherwise. A row whose first
        // address has no contact is left unbound.
        val contactModel = item.addressModels.first().contact ?: return

        // Any change, or a full bind, rebinds the action button, because its listener captures
        // this item. A contact without an androidContactId gets the details button, which emits
        // ContactDetails; any other contact gets the add button, which opens the save menu.
        if (itemDiffMask != 0) {
            if (contactModel.androidContactId == null) {
                holder.actionButton.setImageResource(R.drawable.ic_app_info)
                holder.actionButton.setOnClickListener { onContactDetailsClick(contactModel, it) }
            } else {
                holder.actionButton.setImageResource(R.drawable.ic_add_white_24dp)
                holder.actionButton.setOnClickListener { onAddressClick(item, it) }
            }
        }
        // Contact.diffMask sets bit 1 when the display name changed.
        if ((itemDiffMask and 1) > 0) {
            holder.friendlyName.text = contactModel.contactDisplayName()
        }
        // Bit 2 means the address list changed. Each chip shows the first address of its type and
        // is hidden when there is none.
        if ((itemDiffMask and 2) > 0) {
            // Address types: 0 = phone, 2 = email, 1 = inReach
            val phoneAddress = item.addressModels.firstOrNull { it.addressType == 0 }
            val emailAddress = item.addressModels.firstOrNull { it.addressType == 2 }
            val inReachAddress = item.addressModels.firstOrNull { it.addressType == 1 }

            with(holder) {
                this.phoneAddress.setVisibleOrElse(phoneAddress != null)
                this.emailAddress.setVisibleOrElse(emailAddress != null)
                this.inReachAddress.setVisibleOrElse(inReachAddress != null)
                this.phoneAddress.text = phoneAddress?.address
                this.emailAddress.text = emailAddress?.address
                this.inReachAddress.text = inReachAddress?.address
            }
        }
    }

    private fun bindOther(holder: ThreadItemViewHolder.OtherContactViewHolder, item: ThreadContactsItemBuilder.Other, itemDiffMask: Int) {
        // The import button shows only for plain addresses, not for special ones, unresolved ids
        // or unresolved presets. The button and its listener are rebound on any change because the
        // listener captures the item.
        if (itemDiffMask != 0) {
            val isUnknown = !item.addressModel.isSpecial && !item.addressModel.hasUnresolvedId && !item.addressModel.isUnresolvedPreset
            holder.importContactButton.setVisibleOrElse(isUnknown)
            holder.importContactButton.setOnClickListener { onOtherClick(item, it) }
        }
        // addressDiffMask sets only bit 1, so any change in the address model relabels the row and
        // resets its icon.
        if ((itemDiffMask and 1) > 0) {
            holder.addressLabel.text = item.addressModel.displayName()
            holder.addressLabel.setCompoundDrawableBounds(item.addressModel.iconRes, R.dimen.contact_chip_icon_size, R.dimen.contact_chip_icon_size)
            // Special addresses keep the icon's own colours; every other kind gets the inactive
            // tint.
            if (!item.addressModel.isSpecial) {
                holder.addressLabel.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
            }
            when {
                item.addressModel.isSpecial -> {
                    holder.addressLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    holder.addressLabel.mutateCompoundDrawables()
                }
                item.addressModel.hasUnresolvedId -> {
                    holder.addressLabel.text = holder.itemView.context.getString(R.string.label_unknown_address_code_format, item.addressModel.unresolvedAddressId.toString())
                    holder.addressLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    holder.addressLabel.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                }
                item.addressModel.isUnresolvedPreset -> {
                    holder.addressLabel.text = holder.itemView.context.getString(R.string.label_preset_message_format, item.addressModel.presetId)
                    holder.addressLabel.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    holder.addressLabel.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                }
                else -> {
                    // Clearing the typeface removes bold left over on a recycled holder that last
                    // showed another kind of address.
                    holder.addressLabel.typeface = null
                    holder.addressLabel.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                }
            }
        }
    }

    /**
     * Emits the contact immediately; the view is not used.
     */
    private fun onContactDetailsClick(contact: ContactItemModel, @Suppress("UNUSED_PARAMETER") view: View) {
        actionSubject.onNext(ThreadContactsItem.ContactDetails(contact))
    }

    // Flow to save contact
    private fun onAddressClick(item: ThreadContactsItemBuilder.Contact, view: View) {
        // The first address stands for the whole contact in the save menu.
        showSaveMenu(view, item.addressModels.first())
    }

    // Flow to save contact
    private fun onOtherClick(item: ThreadContactsItemBuilder.Other, view: View) {
        showSaveMenu(view, item.addressModel)
    }

    /**
     * A new popup is built on every tap and anchored to the tapped button. The address captured
     * here is handed to onSaveMenuItemSelected along with the chosen item.
     */
    private fun showSaveMenu(anchor: View, addressModel: AddressModel) {
        val popupMenu = PopupMenu(anchor.context, anchor)
        popupMenu.inflate(R.menu.manage_contacts_save_menu)

        popupMenu.setOnMenuItemClickListener { menuItem ->
            onSaveMenuItemSelected(addressModel, menuItem)
        }

        popupMenu.show()
    }

    /**
     * Uses the address model's contact. When it has none, this builds a ContactItemModel from the
     * bare address and type, so both save events always carry a contact. Returning true marks the
     * click handled, even for an item id that neither branch matches.
     */
    private fun onSaveMenuItemSelected(addressModel: AddressModel, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.addToExisting -> {
                actionSubject.onNext(ThreadContactsItem.AddToExistingExploreContact(addressModel.contact ?: ContactItemModel(addressModel.address, addressModel.addressType)))
            }
            R.id.saveAsNew -> {
                actionSubject.onNext(ThreadContactsItem.SaveAsNew(addressModel.contact ?: ContactItemModel(addressModel.address, addressModel.addressType)))
            }
        }
        return true
    }


    /**
     * DiffUtil pairs rows with areItemsTheSame and then checks areContentsTheSame. It calls
     * getChangePayload only for paired rows whose contents differ, and that Int reaches
     * onBindViewHolder as a payload.
     */
    class DiffCallback : DiffUtil.ItemCallback<ThreadContactsItemBuilder>() {
        override fun areItemsTheSame(oldItem: ThreadContactsItemBuilder, newItem: ThreadContactsItemBuilder): Boolean = when {
            // Headers and messages have no identity apart from their text. A changed text
            // therefore counts as one removed row plus one new row, not as an update.
            oldItem is ThreadContactsItemBuilder.Header && newItem is ThreadContactsItemBuilder.Header ->
                oldItem == newItem
            oldItem is ThreadContactsItemBuilder.Message && newItem is ThreadContactsItemBuilder.Message ->
                oldItem == newItem
            // Contact rows are paired by the uuid of the first address's contact, so a renamed
            // contact or a changed address list updates the same row in place.
            oldItem is ThreadContactsItemBuilder.Contact && newItem is ThreadContactsItemBuilder.Contact -> {
                oldItem.addressModels.firstOrNull()?.contact?.uuid == newItem.addressModels.firstOrNull()?.contact?.uuid
            }
            // Other rows are paired by their address string alone.
            oldItem is ThreadContactsItemBuilder.Other && newItem is ThreadContactsItemBuilder.Other ->
                oldItem.addressModel.address == newItem.addressModel.address
            else -> false
        }

        override fun areContentsTheSame(oldItem: ThreadContactsItemBuilder, newItem: ThreadContactsItemBuilder): Boolean =
            oldItem == newItem

        /**
         * Example: a contact whose name changed but whose addresses did not yields 1, so
         * bindContact rebinds the button and name and leaves the chips alone; if both changed it
         * yields 3. Header and message pairs never reach this method, because their identity check
         * already means equal contents. -1 requests a full bind.
         */
        override fun getChangePayload(oldItem: ThreadContactsItemBuilder, newItem: ThreadContactsItemBuilder): Int = when {
            oldItem is ThreadContactsItemBuilder.Contact && newItem is ThreadContactsItemBuilder.Contact -> {
                oldItem.diffMask(newItem)
            }
            oldItem is ThreadContactsItemBuilder.Other && newItem is ThreadContactsItemBuilder.Other -> {
                oldItem.addressDiffMask(newItem)
            }
            else -> -1
        }
    }

    /**
     * These are the row descriptions submitted to the adapter. Data class equality drives
     * areContentsTheSame.
     */
    sealed class ThreadContactsItemBuilder {
        data class Header(val title: String) : ThreadContactsItemBuilder()
        data class Message(val message: String) : ThreadContactsItemBuilder()
        data class Contact(val addressModels: List<AddressModel>) : ThreadContactsItemBuilder() {
            companion object

            /**
             * Computed once at construction from the first address, so an empty addressModels list
             * throws here.
             */
            val displayName = addressModels.first().displayName()
            /**
             * Bit 1 flags a display name change. Bit 2 flags any difference in the address list,
             * which is compared element by element in order.
             */
            fun diffMask(other: Contact): Int {
                var diffMask = 0
                if (displayName != other.displayName) diffMask = diffMask or 1
                if (addressModels != other.addressModels) diffMask = diffMask or 2
                return diffMask
            }
        }

        data class Other(val addressModel: AddressModel) : ThreadContactsItemBuilder() {
            companion object

            fun addressDiffMask(other: Other): Int {
                // Gives bit 1 when the address models differ in any field, otherwise 0.
                val addressPart = if (addressModel == other.addressModel) 0 else 1
                return addressPart
            }
        }
    }


    /**
     * Events sent on actions: ContactDetails when the info button is tapped, and the other two for
     * the matching save menu choices.
     */
    sealed class ThreadContactsItem {

        data class ContactDetails(val contactModel: ContactItemModel) : ThreadContactsItem()
        data class AddToExistingExploreContact(val contactModel: ContactItemModel) : ThreadContactsItem()
        data class SaveAsNew(val contactModel: ContactItemModel) : ThreadContactsItem()
    }
}
