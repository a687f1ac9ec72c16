package ui.messages.contacts

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garmin.android.apps.explore.databinding.ExploreContactItemBinding
import com.garmin.android.apps.explore.databinding.ExploreContactPickItemBinding
import com.garmin.android.apps.explore.databinding.MessageSpecialAddressItemBinding
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding

/**
 * Base view holder for the contact list rows, built on the root of a view binding.
 */
sealed class ContactViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Image and text of a special address.
     */
    class SpecialAddressViewHolder(
        private val binding: MessageSpecialAddressItemBinding
    ) : ContactViewHolder(binding) {
        /**
         * Child views are read from the binding once, when the holder is built, so each rebind
         * reuses the same references.
         */
        val addressTypeImage: AppCompatImageView = binding.addressTypeImage
        val address: TextView = binding.address
    }

    /**
     * Contact name along with icons for the mobile, email and inReach addresses.
     */
    class ContactItemViewHolder(
        val binding: ExploreContactItemBinding
    ) : ContactViewHolder(binding) {
        /**
         * Unlike the other holders, binding is public here, so callers can reach views beyond the
         * four exposed below.
         */
        val contactName: TextView = binding.contactName
        val mobileIcon: AppCompatImageView = binding.mobileIcon
        val emailIcon: AppCompatImageView = binding.emailIcon
        val inReachIcon: AppCompatImageView = binding.inReachIcon
    }

    /**
     * Contact name along with buttons for the mobile, email and inReach addresses and a button
     * for the contact details.
     */
    class ContactPickViewHolder(
        private val binding: ExploreContactPickItemBinding
    ) : ContactViewHolder(binding) {
        /**
         * Each button is its own property, so a separate listener can be set on each within the
         * same row.
         */
        val contactName: TextView = binding.contactName
        val mobileButton: AppCompatImageButton = binding.mobileButton
        val emailButton: AppCompatImageButton = binding.emailButton
        val inReachButton: AppCompatImageButton = binding.inReachButton
        val contactDetailsButton: AppCompatImageButton = binding.contactDetailsButton
    }

    /**
     * Placeholder shown when there are no items.
     */
    class NoItemsViewHolder(
        private val binding: NoItemsPlaceholderBinding
    ) : ContactViewHolder(binding)
}
