/*
 * Renders each AddressModel as a RecyclerView row, using the view holder type declared in
 * AddressSelectDialog. Each row shows the address text and the model's icon. A row whose text
 * fails the formatter's check against its declared address type shows an error group with the
 * model's validation message and ignores taps. Taps on any other row pass the row's model to the
 * callback.
 */
package ui.messages.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.SystemContactSelectorListItemBinding
import ui.messages.models.AddressModel
import ui.messages.models.iconRes
import ui.messages.models.validationErrorMessage
import ui.setVisibleOrElse

/**
 * Lists a contact's addresses; a click on a valid address is passed to [onClickAddressButton].
 */
class AddressListAdapter(
    val addresses: List<AddressModel>,
    val addressFormatter: AddressFormatter,
    var onClickAddressButton : (AddressModel) -> Unit
) : RecyclerView.Adapter<AddressSelectDialog.ContactViewHolder>() {
    override fun getItemCount(): Int = addresses.count()

    private fun bindAddressRow(holder: AddressSelectDialog.ContactViewHolder, position: Int) {
        val address = addresses[position]
        holder.addressNameView.text = address.address

        // An address is invalid when the formatter says its text does not match its declared type.
        // This one flag drives both the error display and whether taps are forwarded.
        val invalidAddress =
            !addressFormatter.matchesAddressType(address.address, address.addressType)
        // Holders are recycled between positions, so the error group's visibility is updated on
        // every bind, not only for invalid rows.
        holder.invalidPhoneNumberGroup.setVisibleOrElse(invalidAddress)
        if (invalidAddress) {
            holder.invalidPhoneNumberLabel.text = holder.itemView.context.getString(
                address.validationErrorMessage
            )
        }

        holder.addressImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                holder.addressImageView.context,
                address.iconRes
            )
        )

        // The listener captures this bind's address and validity. A tap on an invalid row does
        // nothing.
        holder.itemView.setOnClickListener {
            if (!invalidAddress) {
                onClickAddressButton.invoke(address)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressSelectDialog.ContactViewHolder {
        val binding = SystemContactSelectorListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AddressSelectDialog.ContactViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddressSelectDialog.ContactViewHolder, position: Int) {
        this.bindAddressRow(holder, position)
    }
}
