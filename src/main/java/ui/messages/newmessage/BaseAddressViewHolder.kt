/*
 * Wraps two address-row layouts behind one view holder type, so code that binds a list can set the
 * address text, the type icon and the row root the same way for either layout. Only the plain row
 * also exposes a contact name.
 */
package ui.messages.newmessage

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MessageAddressItemBinding
import com.garmin.android.apps.explore.databinding.MessageSpecialAddressItemBinding
import androidx.viewbinding.ViewBinding

/**
 * Being sealed, it has only the two subclasses nested here, so a `when` over a holder can cover
 * every case.
 */
sealed class BaseAddressViewHolder(
    val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    abstract val addressText: TextView

    abstract val addressTypeImage: AppCompatImageView

    abstract val rootLayout: View

    class AddressViewHolder(binding: MessageAddressItemBinding) : BaseAddressViewHolder(binding) {

        val contactName = binding.contactName

        override val addressTypeImage = binding.addressTypeImage

        override val addressText = binding.address

        /**
         * Narrowed to ConstraintLayout, a subtype of the View declared in the base.
         */
        override val rootLayout: ConstraintLayout = binding.root

    }

    class SpecialAddressViewHolder(binding: MessageSpecialAddressItemBinding) :
        BaseAddressViewHolder(binding) {
        override val addressTypeImage = binding.addressTypeImage

        override val addressText = binding.address

        override val rootLayout: ConstraintLayout = binding.root
    }
}
