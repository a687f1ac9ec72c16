/*
 * Holds one device list row and copies each child view from the binding into a field once, at
 * construction. An adapter can then fill the row's name, image, sync progress, inReach feature
 * list, guest label, companion name and subscription text without repeated lookups.
 */
package ui.devices

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DeviceListItemBinding

class DeviceViewHolder(view: DeviceListItemBinding) :
    RecyclerView.ViewHolder(view.root) {

    val binding: DeviceListItemBinding = view
    val deviceImage: AppCompatImageView = binding.deviceImage
    val deviceName: TextView = binding.deviceName
    val deviceStatus: AppCompatImageView = binding.deviceStatus
    val syncProgressBar: ProgressBar = binding.syncProgressBar
    val deviceLastSync: TextView = binding.deviceLastSync
    val inreachFeaturesSection: LinearLayout = binding.inreachFeaturesSection
    /**
     * This nested RecyclerView is the row's own list of inReach features, inside the section
     * above.
     */
    val inreachFeatures: RecyclerView = binding.inreachFeatures
    val guestDeviceLabel: TextView = binding.guestDeviceLabel
    val companionDeviceName: TextView = binding.companionDeviceName
    val subscriptionStatus: TextView = binding.subscriptionStatus
}
