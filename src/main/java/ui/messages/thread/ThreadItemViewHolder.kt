/*
 * Holds the RecyclerView row holders for a message thread screen, with one subclass for each of
 * four row kinds: header, contact, other contact and message. Each subclass takes its own view
 * binding, passes the binding's root to RecyclerView.ViewHolder, and stores the views it needs as
 * fields, so binding a row does not look them up again. Because the base class is sealed, a when
 * over the holder type can be exhaustive.
 */
package ui.messages.thread

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garmin.android.apps.explore.databinding.ListItemHeaderBinding
import com.garmin.android.apps.explore.databinding.ListItemMessageBinding
import com.garmin.android.apps.explore.databinding.ThreadContactItemBinding
import com.garmin.android.apps.explore.databinding.ThreadContactOtherItemBinding

/**
 * The base class takes any ViewBinding, but only uses its root as the item view.
 */
sealed class ThreadItemViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    class HeaderViewHolder(binding: ListItemHeaderBinding) : ThreadItemViewHolder(binding) {
        val listItemHeaderText: TextView = binding.listItemHeaderText
    }

    /**
     * The binding is kept as a public val so code outside can reach views that are not copied into
     * fields. The header and message holders do not keep it.
     */
    class ContactViewHolder(val binding: ThreadContactItemBinding) : ThreadItemViewHolder(binding) {
        val friendlyName: TextView = binding.friendlyName
        val phoneAddress: AppCompatTextView = binding.phoneAddress
        val emailAddress: AppCompatTextView = binding.emailAddress
        val inReachAddress: AppCompatTextView = binding.inReachAddress
        val actionButton: AppCompatImageButton = binding.actionButton
    }

    /**
     * Only the label and the import button are exposed for a contact row that has no full contact
     * details.
     */
    class OtherContactViewHolder(val binding: ThreadContactOtherItemBinding) : ThreadItemViewHolder(binding) {
        val addressLabel: AppCompatTextView = binding.addressLabel
        val importContactButton: AppCompatImageButton = binding.importContactButton
    }

    class MessageViewHolder(binding: ListItemMessageBinding) : ThreadItemViewHolder(binding) {
        val listItemMessageText: TextView = binding.listItemMessageText
    }
}
