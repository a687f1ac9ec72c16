/*
 * Holds the views of the location toggle row so the presets adapter can swap its icon and attach
 * its click listener once.
 */
package ui.messages.presets

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.IncludeLocationPresetMessageLayoutBinding

internal class LocationViewHolder(binding: IncludeLocationPresetMessageLayoutBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val root: View = binding.root
    val locationSwitch: AppCompatImageButton = binding.locationSwitch
}
