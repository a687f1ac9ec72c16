/*
 * Holds one RecyclerView row for the active collection and exposes its two bound views for an
 * adapter to fill.
 */
package ui.devices

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DeviceInfoActiveCollectionBinding

class DeviceInfoActiveCollectionViewHolder(binding: DeviceInfoActiveCollectionBinding) : RecyclerView.ViewHolder(binding.root) {
    val activeCollection = binding.deviceInfoActiveCollection
    val title = binding.deviceInfoActiveCollectionTitle
}
