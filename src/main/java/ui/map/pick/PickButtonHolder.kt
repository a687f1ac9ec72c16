/*
 * Wraps the button row binding as a RecyclerView holder and exposes its coordinate button.
 */
package ui.map.pick

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapPickItemButtonBinding

class PickButtonHolder(val binding: MapPickItemButtonBinding) : RecyclerView.ViewHolder(binding.root) {

    val coordinateButton: Button = binding.coordinate
}
