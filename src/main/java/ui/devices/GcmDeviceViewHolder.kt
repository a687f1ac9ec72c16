/*
 * Holds one gcm device list row and caches its image, name, description and status views from the
 * binding, so an adapter can fill them without repeated lookups.
 */
package ui.devices

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.GcmDeviceListItemBinding

class GcmDeviceViewHolder(
    val view: GcmDeviceListItemBinding
) : RecyclerView.ViewHolder(view.root) {

    val deviceImage: AppCompatImageView = view.deviceImage
    val deviceName: TextView = view.deviceName
    val deviceDescription: TextView = view.deviceDescription
    val deviceStatus: AppCompatImageView = view.deviceStatus
}
