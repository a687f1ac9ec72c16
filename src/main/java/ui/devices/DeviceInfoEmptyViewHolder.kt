/*
 * A RecyclerView view holder that only wraps the root view of its binding.
 */
package ui.devices

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DeviceInfoEmptySectionBinding

class DeviceInfoEmptyViewHolder(
    binding: DeviceInfoEmptySectionBinding
) : RecyclerView.ViewHolder(binding.root)
