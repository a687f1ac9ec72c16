/*
 * Holds a list row whose only exposed view is the bound button, for an adapter to set up.
 */
package ui.devices

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.ListItemButtonWithImageBinding

class ListItemButtonWithImageViewHolder(private val binding: ListItemButtonWithImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val button = binding.button
}
