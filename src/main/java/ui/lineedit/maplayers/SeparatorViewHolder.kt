/*
 * Holds a separator row, which has no bound data or listeners.
 */
package ui.lineedit.maplayers

import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapLayerSeparatorBinding

class SeparatorViewHolder(binding: MapLayerSeparatorBinding) : RecyclerView.ViewHolder(binding.root)
