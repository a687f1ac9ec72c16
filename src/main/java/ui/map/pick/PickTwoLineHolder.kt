/*
 * Wraps the two-line row binding as a RecyclerView holder with title, subtitle and icon views.
 */
package ui.map.pick

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapPickItemTwoLineBinding

class PickTwoLineHolder(val binding: MapPickItemTwoLineBinding) : RecyclerView.ViewHolder(binding.root) {

    val title: TextView = binding.title
    val subtitle: TextView = binding.subtitle
    val icon: ImageView = binding.icon
    /**
     * This is null until assigned, and this class never invokes it.
     */
    var action: Runnable? = null
}
