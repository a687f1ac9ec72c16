/*
 * Holds the header row's cancel button so the adapter can attach a click listener when it creates
 * this holder.
 */
package ui.lineedit.maplayers

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapLayersCourseCreatorHeaderBinding

class HeaderViewHolder(binding: MapLayersCourseCreatorHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val cancelButton = binding.mapLayersCourseCreatorCancelButton
}
