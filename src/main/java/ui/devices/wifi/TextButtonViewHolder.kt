/*
 * Wraps a single-text list row and exposes the bound text view so its label can be set.
 */
package ui.devices.wifi

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.ListItemTextButtonBinding

class TextButtonViewHolder(val binding: ListItemTextButtonBinding) : RecyclerView.ViewHolder(binding.root) {
    val textView: TextView = binding.text
}
