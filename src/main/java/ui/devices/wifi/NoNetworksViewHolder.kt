/*
 * Wraps the empty-list row and exposes its placeholder text view from the binding so the adapter
 * can fill it.
 */
package ui.devices.wifi

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.NoWiFiNetworksBinding

class NoNetworksViewHolder(val binding: NoWiFiNetworksBinding) : RecyclerView.ViewHolder(binding.root) {
    val placeholderText: TextView = binding.placeHolderText
}
