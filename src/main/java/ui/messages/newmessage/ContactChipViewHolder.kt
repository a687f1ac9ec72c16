/*
 * Exposes the contact chip binding's button, image and address views as fields, taken once when
 * the holder is constructed.
 */
package ui.messages.newmessage

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garmin.android.apps.explore.databinding.MessageContactChipBinding

class ContactChipViewHolder(binding: MessageContactChipBinding) : BaseContactViewHolder(binding) {
    val button: ViewGroup = binding.button
    val imageView: ImageView = binding.imageView
    val addressText: TextView = binding.address
}
