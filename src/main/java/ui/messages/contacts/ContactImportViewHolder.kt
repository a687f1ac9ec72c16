/*
 * Holds one contact-import row's binding and exposes its label, value and check views as fields,
 * so callers can fill the row without going through the binding.
 */
package ui.messages.contacts

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.ExploreContactImportItemBinding

class ContactImportViewHolder(val binding: ExploreContactImportItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val label: TextView = binding.label
    val value: TextView = binding.value
    val check: AppCompatImageView = binding.check
}
