/*
 * Wraps the point row binding as a RecyclerView holder, exposing the coordinate and elevation text
 * views. The binding itself is not kept as a property.
 */
package ui.map.pick

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapPickItemPointBinding

class PickPointHolder(binding: MapPickItemPointBinding) : RecyclerView.ViewHolder(binding.root) {

    val coordinateText: AppCompatTextView = binding.coordinate
    val elevationText: AppCompatTextView = binding.elevation
}
