/*
 * Feeds a RecyclerView with contact rows, special-address rows and an empty-list placeholder, and
 * reports taps as ContactAction values on an Rx stream. DiffUtil matches contacts by uuid and
 * special addresses by address type. It then builds a bitmask payload of which parts changed, and
 * binding reads that mask so only the name or only the address indicators are refreshed. A full
 * bind uses mask -1, which has every bit set and so refreshes everything. Whole-row click
 * listeners are attached once when a holder is created and look up the current item by adapter
 * position at tap time, while per-address buttons are rebound on each address refresh.
 */
package ui.messages.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.databinding.ExploreContactItemBinding
import com.garmin.android.apps.explore.databinding.ExploreContactPickItemBinding
import com.garmin.android.apps.explore.databinding.MessageSpecialAddressItemBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ui.getAdapterPositionOrNull
import ui.messages.contacts.ContactListAdapter.ContactListItem
import ui.messages.contactDisplayName
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel
import ui.messages.models.allAddresses
import ui.messages.models.displayName
import ui.messages.models.iconRes
import ui.messages.models.primaryEmailAddress
import ui.messages.models.primaryInReachAddress
import ui.messages.models.primaryPhoneAddress
import ui.setVisibleOrElse

/**
 * showSpecialAddresses picks the layout for contact rows: the pick layout with per-address buttons
 * when true, or the plain row with address icons when false.
 */
class ContactListAdapter(private val showSpecialAddresses: Boolean) :
    ListAdapter<ContactListItem, ContactViewHolder>(ContactDiffCallback()) {
    /**
     * Row models are data classes, so areContentsTheSame can compare them with ==.
     */
    sealed class ContactListItem {
        data class Contact(val model: ContactItemModel) : ContactListItem() {
            /**
             * Bit 0x1 marks a changed display name and 0x2 a changed address set. For example, a
             * contact whose email was added but whose name stayed the same yields 0x2, and a
             * change to both yields 0x3. The bind methods test exactly these bits.
             */
            fun compareChanges(other: Contact): Int {
                var mask = 0
                if (model.contactDisplayName() != other.model.contactDisplayName())
                    mask = mask or 0x1
                if (model.allAddresses() != other.model.allAddresses())
                    mask = mask or 0x2

                return mask
            }

            companion object {
                /**
                 * Value 8; the adapter's companion re-exports it as its own MASK_SIZE.
                 */
                const val MASK_SIZE = 8
            }
        }

        data class SocialContact(val model: AddressModel) : ContactListItem() {
            /**
             * Only 0x1 is defined here, set when the address model differs.
             */
            fun compareChanges(other: SocialContact): Int {
                var mask = 0
                if (model != other.model)
                    mask = mask or 0x1

                return mask
            }

            companion object {
                const val MASK_SIZE = 8
            }
        }

        /**
         * Singleton placeholder row shown with the no-items layout; it carries no data.
         */
        object NoItems : ContactListItem()
    }

    /**
     * Tap results: either a whole contact, or one concrete address chosen from a contact's buttons
     * or from a special-address row.
     */
    sealed class ContactAction {
        data class Contact(val model: ContactItemModel) : ContactAction()
        data class Address(val addressModel: AddressModel) : ContactAction()
    }

    class ContactDiffCallback : DiffUtil.ItemCallback<ContactListItem>() {
        override fun areItemsTheSame(oldItem: ContactListItem, newItem: ContactListItem): Boolean {
            // NoItems never counts as the same item as anything, itself included, so an old and a
            // new placeholder are handled as a removal plus an insertion. A SocialContact's
            // identity is only its addressType, so two rows with the same type count as one item
            // even if other fields differ.
            return when (oldItem) {
                is ContactListItem.Contact -> newItem is ContactListItem.Contact && oldItem.model.uuid == newItem.model.uuid
                is ContactListItem.SocialContact -> newItem is ContactListItem.SocialContact && oldItem.model.addressType == newItem.model.addressType
                is ContactListItem.NoItems -> false

            }
        }

        override fun areContentsTheSame(oldItem: ContactListItem, newItem: ContactListItem): Boolean {
            // Uses data-class equality; when this is false for a matched pair, getChangePayload is
            // asked for the partial-update mask.
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: ContactListItem,
            newItem: ContactListItem
        ): Any? {
            // Any other pairing returns -1, which has all bits set and leads to a full rebind.
            return when {
                oldItem is ContactListItem.Contact && newItem is ContactListItem.Contact -> oldItem.compareChanges(newItem)
                oldItem is ContactListItem.SocialContact && newItem is ContactListItem.SocialContact -> oldItem.compareChanges(newItem)
                else -> -1
            }
        }
    }

    /**
     * PublishSubject delivers only to current subscribers, so taps made before anyone subscribes
     * are dropped. hide() stops consumers from calling onNext themselves.
     */
    private val actions = PublishSubject.create<ContactAction>()
    val actionsStream: Observable<ContactAction> = actions.hide()

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Partial updates driven by DiffUtil arrive here carrying the Int masks from getChangePayload.
     */
    override fun onBindViewHolder(
        holder: ContactViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        // The Contact branch has to agree with onCreateViewHolder, because the constant chosen
        // here decides which holder class bindItemWithPayloads receives.
        return when (getItem(position)) {
            is ContactListItem.Contact -> if (showSpecialAddresses) EXPLORE_CONTACT_PICK_ITEM else EXPLORE_CONTACT_ITEM
            is ContactListItem.SocialContact -> MESSAGE_SPECIAL_ADDRESS
            is ContactListItem.NoItems -> EXPLORE_CONTACT_PLACEHOLDER
        }
    }

    private fun bindItem(holder: ContactViewHolder, position: Int) {
        // An empty payload list makes bindItemWithPayloads use mask -1, which means a full bind.
        bindItemWithPayloads(holder, position, emptyList())
    }

    private fun bindContact(
        holder: ContactViewHolder.ContactItemViewHolder,
        item: ContactListItem.Contact,
        mask: Int
    ) {
        if ((mask and 0x1) != 0)
            holder.contactName.text = item.model.contactDisplayName()

        if ((mask and 0x2) != 0) {
            // Icons are toggled only under the 0x2 address bit, and each one follows whether its
            // field is null or blank.
            holder.mobileIcon.setVisibleOrElse(!item.model.mobile.isNullOrBlank())
            holder.emailIcon.setVisibleOrElse(!item.model.email.isNullOrBlank())
            holder.inReachIcon.setVisibleOrElse(!item.model.inReach.isNullOrBlank())
        }

    }

    private fun bindContactPick(
        holder: ContactViewHolder.ContactPickViewHolder,
        item: ContactListItem.Contact,
        mask: Int
    ) {
        if ((mask and 0x1) != 0)
            holder.contactName.text = item.model.contactDisplayName()

        if ((mask and 0x2) != 0) {
            // Buttons for blank fields are disabled and lose their listener, so a recycled holder
            // cannot fire a listener left over from an earlier contact.
            holder.mobileButton.isEnabled = !item.model.mobile.isNullOrBlank()
            holder.emailButton.isEnabled = !item.model.email.isNullOrBlank()
            holder.inReachButton.isEnabled = !item.model.inReach.isNullOrBlank()

            if (!item.model.mobile.isNullOrBlank())
                // The listener captures this item, so it is replaced each time the address bit is
                // rebound.
                holder.mobileButton.setOnClickListener { onPhoneClicked(item, it) }
            else
                holder.mobileButton.setOnClickListener(null)

            if (!item.model.email.isNullOrBlank())
                holder.emailButton.setOnClickListener { onEmailClicked(item, it) }
            else
                holder.emailButton.setOnClickListener(null)

            if (!item.model.inReach.isNullOrBlank())
                holder.inReachButton.setOnClickListener { onSocialClicked(item, it) }
            else
                holder.inReachButton.setOnClickListener(null)
        }

    }

    private fun bindSocialContact(
        holder: ContactViewHolder.SpecialAddressViewHolder,
        item: ContactListItem.SocialContact,
        mask: Int
    ) {
        // SocialContact defines only bit 0x1, so the text and the icon refresh together.
        if ((mask and 0x1) != 0) {
            holder.address.text = item.model.displayName()
            holder.addressTypeImage.setImageResource(item.model.iconRes)
        }
    }

    private fun bindItemWithPayloads(
        holder: ContactViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val item = getItem(position)
        // Several pending payloads can reach one bind, and OR-ing them merges every changed part;
        // for example, [0x1, 0x2] gives 0x3. With no payloads the mask is -1, whose set bits pass
        // every check.
        val maskPayloads = payloads.takeIf { it.isNotEmpty() }
            ?.filterIsInstance<Int>()
            ?.reduce { acc, i -> acc or i }
            ?: -1

        // NoItems, and any item whose holder type does not match it, fall through with nothing
        // bound.
        when {
            item is ContactListItem.Contact && holder is ContactViewHolder.ContactItemViewHolder -> bindContact(
                holder,
                item,
                maskPayloads
            )
            item is ContactListItem.Contact && holder is ContactViewHolder.ContactPickViewHolder -> bindContactPick(
                holder,
                item,
                maskPayloads
            )
            item is ContactListItem.SocialContact && holder is ContactViewHolder.SpecialAddressViewHolder -> bindSocialContact(
                holder,
                item,
                maskPayloads
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Row-level click listeners are attached once per holder here, not on each bind, and they
        // resolve the item from the holder's position at the moment of the tap.
        return when (viewType) {
            EXPLORE_CONTACT_ITEM -> ContactViewHolder.ContactItemViewHolder(
                ExploreContactItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ).apply {
                binding.root.setOnClickListener { onContactClicked(this, it) }
            }
            EXPLORE_CONTACT_PICK_ITEM -> ContactViewHolder.ContactPickViewHolder(
                ExploreContactPickItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ).apply {
                contactDetailsButton.setOnClickListener { onContactPickClicked(this, it) }
            }
            MESSAGE_SPECIAL_ADDRESS -> ContactViewHolder.SpecialAddressViewHolder(
                MessageSpecialAddressItemBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            ).apply {
                itemView.setOnClickListener { onSocialContactClicked(this, it) }
            }
            EXPLORE_CONTACT_PLACEHOLDER -> ContactViewHolder.NoItemsViewHolder(
                NoItemsPlaceholderBinding.inflate(inflater, parent, false)
            )
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    /**
     * A null position skips the emission, and takeIf drops the tap if that position now holds a
     * different kind of row.
     */
    private fun onContactClicked(holder: ContactViewHolder.ContactItemViewHolder, view: View) =
        holder.getAdapterPositionOrNull()
            ?.let { getItem(it) }
            ?.takeIf { it is ContactListItem.Contact }
            ?.let { actions.onNext(ContactAction.Contact((it as ContactListItem.Contact).model)) }

    private fun onContactPickClicked(holder: ContactViewHolder.ContactPickViewHolder, view: View) =
        holder.getAdapterPositionOrNull()
            ?.let { getItem(it) }
            ?.takeIf { it is ContactListItem.Contact }
            ?.let { actions.onNext(ContactAction.Contact((it as ContactListItem.Contact).model)) }

    private fun onPhoneClicked(item: ContactListItem.Contact, view: View) =
        item.model.primaryPhoneAddress()!!.run {
            actions.onNext(ContactAction.Address(this))
        }

    private fun onEmailClicked(item: ContactListItem.Contact, view: View) =
        item.model.primaryEmailAddress()!!.run {
            actions.onNext(ContactAction.Address(this))
        }

    private fun onSocialClicked(item: ContactListItem.Contact, view: View) =
        item.model.primaryInReachAddress()!!.run {
            actions.onNext(ContactAction.Address(this))
        }

    private fun onSocialContactClicked(
        holder: ContactViewHolder.SpecialAddressViewHolder,
        view: View
    ) =
        holder.getAdapterPositionOrNull()
            ?.let { getItem(it) }
            ?.takeIf { it is ContactListItem.SocialContact }
            ?.let { actions.onNext(ContactAction.Address((it as ContactListItem.SocialContact).model)) }


    companion object {
        /**
         * Re-exports Contact.MASK_SIZE (8) at adapter level.
         */
        const val MASK_SIZE = ContactListItem.Contact.MASK_SIZE

        /**
         * View-type ids must be distinct and handled in onCreateViewHolder, whose else branch
         * throws on any other value.
         */
        private const val EXPLORE_CONTACT_ITEM = 1
        private const val EXPLORE_CONTACT_PICK_ITEM = 2
        private const val MESSAGE_SPECIAL_ADDRESS = 3
        private const val EXPLORE_CONTACT_PLACEHOLDER = 4
    }
}
