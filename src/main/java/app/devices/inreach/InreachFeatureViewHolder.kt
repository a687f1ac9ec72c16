package app.devices.inreach

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.InreachFeatureItemBinding

/**
 * View holder for inReach feature items.
 * 
 * @param binding the binding root to initialize the element
 */
class InreachFeatureViewHolder(binding: InreachFeatureItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Each view is taken from the binding once, so every bind of a recycled holder reuses these
     * references.
     */
    val primaryLabel: TextView = binding.inreachFeaturePrimaryLabel
    val secondaryLabel: TextView = binding.inreachFeatureSecondaryLabel
    val backgroundImage: AppCompatImageView = binding.inreachFeatureBackgroundImage
    val smallImage: AppCompatImageView = binding.inreachFeatureSmallImage
}
