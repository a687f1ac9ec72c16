/*
 * Holds a blank spacer row, which has no bound data or listeners.
 */
package ui.lineedit.maplayers

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapLayerSpaceBinding

class SpaceViewHolder(binding: MapLayerSpaceBinding) : RecyclerView.ViewHolder(binding.root)
