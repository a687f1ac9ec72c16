/*
 * Holds a placeholder row for an empty list, exposing only its text view so a caller can set the
 * message.
 */
package ui.devices

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.NoItemsPlaceholderBinding

class NoItemsPlaceholderViewHolder(binding: NoItemsPlaceholderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val placeholderText: TextView = binding.placeholderText
}
