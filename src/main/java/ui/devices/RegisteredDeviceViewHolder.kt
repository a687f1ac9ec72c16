/*
 * Holds one registered-device list row, keeping the binding public and copying its views into
 * fields once at construction. This includes the image, name and description, separate beta and
 * guest labels, and the companion device name.
 */
package ui.devices

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.RegisteredDeviceListItemBinding

class RegisteredDeviceViewHolder(val binding: RegisteredDeviceListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    val deviceImage: AppCompatImageView = binding.deviceImage
    val deviceName: TextView = binding.deviceName
    val deviceDescription: TextView = binding.deviceDescription
    val betaDeviceLabel: TextView = binding.betaDeviceLabel
    val guestDeviceLabel: TextView = binding.guestDeviceLabel
    val companionDeviceName: TextView = binding.companionDeviceName
}
