/*
 * Matches location rows by uuid and compares their contents by data-class equality; a changed
 * Location pair yields the computeDiff bitmask as payload, and any other pair yields -1, whose
 * bits are all set so the adapter rebinds every field.
 */
package ui.devices.weather

import androidx.recyclerview.widget.DiffUtil
import ui.devices.weather.LocationListItem.Location

class LocationDiffCallback : DiffUtil.ItemCallback<LocationListItem>() {

    override fun areItemsTheSame(oldItem: LocationListItem, newItem: LocationListItem): Boolean {
        return when {
            oldItem is Location && newItem is Location -> oldItem.uuid == newItem.uuid
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: LocationListItem, newItem: LocationListItem): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: LocationListItem, newItem: LocationListItem): Int? {
        return when {
            oldItem is Location && newItem is Location -> oldItem.computeDiff(newItem)
            else -> -1
        }
    }
}
