/*
 * Holds the empty-device-list row and exposes its pair-device button, reached through the nested
 * buttons binding.
 */
package ui.devices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DevicesNoDevicesBinding

class NoDevicesViewHolder(
    val binding: DevicesNoDevicesBinding
) : RecyclerView.ViewHolder(binding.root) {

    val pairDeviceButton: View = binding.buttons.pairDeviceButton
}
