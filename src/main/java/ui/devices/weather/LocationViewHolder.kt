/*
 * Holds the views of one location row, read from the binding once when the holder is created, so
 * each rebind can set text and visibility without searching the layout again.
 */
package ui.devices.weather

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.WeatherLocationItemBinding

sealed class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The only holder type the adapter creates; it uses the binding's root as the item view, so
     * the binding must already be inflated.
     */
    class ItemViewHolder(binding: WeatherLocationItemBinding) : LocationViewHolder(binding.root) {
        val itemContainer: ViewGroup = binding.weatherLocationItem
        val nameText: TextView = binding.weatherLocationName
        val distanceText: TextView = binding.weatherLocationDistance
        val detailsText: TextView = binding.weatherLocationDetails
        val statusMessageText: TextView = binding.weatherLocationStatusMessage
        val actionButton: AppCompatImageButton = binding.actionButton
        val statusIcon: AppCompatImageView = binding.statusIcon
        val progressBar: ProgressBar = binding.progress
    }

}
