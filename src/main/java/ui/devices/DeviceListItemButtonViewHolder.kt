/*
 * Holds a device list row and exposes its button and title from the view binding for an adapter to
 * set.
 */
package ui.devices

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DeviceListItemButtonBinding

/**
 * ViewHolder for a device list button item.
 */
class DeviceListItemButtonViewHolder(
    private val binding: DeviceListItemButtonBinding
) : RecyclerView.ViewHolder(binding.root) {

    val button = binding.button
    val title = binding.title
}
