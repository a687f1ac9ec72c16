/*
 * Wraps one collection-manager list row for a RecyclerView, copying the row's views out of its
 * binding into fields an adapter can fill directly.
 */
package ui.devices

import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.CollectionManagerListItemBinding
import com.garmin.android.apps.explore.databinding.LayoutCollectionSummaryBinding

class CollectionManagerViewHolder(val binding: CollectionManagerListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Each field is read once at construction, so it keeps the same view as binding for the whole
     * life of this holder.
     */
    val button: ConstraintLayout = binding.button
    val collectionText: TextView = binding.collectionText
    val collectionSwitch: Switch = binding.collectionSwitch
    val collectionLargeImage: AppCompatImageView = binding.collectionLargeImage
    val collectionSummary: LayoutCollectionSummaryBinding = binding.collectionSummary
}
