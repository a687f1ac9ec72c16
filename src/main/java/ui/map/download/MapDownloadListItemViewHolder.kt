/*
 * Holds the view references for the four kinds of row in the map download list. Each reference is
 * read once from the row's view binding, so binding code can use the fields directly instead of
 * looking views up again. BasePackage and ExpandableHeaderViewHolder share the header layout,
 * Package uses the item layout, and FooterViewHolder holds only the button that toggles expansion.
 * Because the class is sealed, a when over the holder type can cover every kind.
 */
package ui.map.download

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garmin.android.apps.explore.databinding.MapDownloadListItemBinding
import com.garmin.android.apps.explore.databinding.MapDownloadListItemFooterBinding
import com.garmin.android.apps.explore.databinding.MapDownloadListItemHeaderBinding

/**
 * The binding's root becomes itemView, and the binding itself is not stored; only the fields each
 * subclass copies out stay available.
 */
sealed class MapDownloadListItemViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * A header-layout row that exposes the size text but not the chevron.
     */
    class BasePackage(
        binding: MapDownloadListItemHeaderBinding,
    ) : MapDownloadListItemViewHolder(binding) {
        val nameText: TextView = binding.mapDownloadItemName
        val descriptionText: TextView = binding.mapDownloadItemDescription
        val sizeText: TextView = binding.mapDownloadItemSize
        val iconView: ImageView = binding.mapDownloadItemIcon
        val progressBar: ProgressBar = binding.mapDownloadItemProgress
    }

    /**
     * Uses the same header binding as BasePackage but exposes the chevron and leaves out the
     * size text.
     */
    class ExpandableHeaderViewHolder(
        binding: MapDownloadListItemHeaderBinding,
    ) : MapDownloadListItemViewHolder(binding) {
        val nameText: TextView = binding.mapDownloadItemName
        val descriptionText: TextView = binding.mapDownloadItemDescription
        val iconView: ImageView = binding.mapDownloadItemIcon
        val progressBar: ProgressBar = binding.mapDownloadItemProgress
        val chevronView: AppCompatImageView = binding.mapDownloadItemChevron
    }

    /**
     * An item-layout row with name, description, icon and progress, but no size text or chevron.
     */
    class Package(binding: MapDownloadListItemBinding) : MapDownloadListItemViewHolder(binding) {
        val nameText: TextView = binding.mapDownloadItemName
        val descriptionText: TextView = binding.mapDownloadItemDescription
        val iconView: ImageView = binding.mapDownloadItemIcon
        val progressBar: ProgressBar = binding.mapDownloadItemProgress
    }

    class FooterViewHolder(
        binding: MapDownloadListItemFooterBinding,
    ) : MapDownloadListItemViewHolder(binding) {
        val toggleExpandButton: Button = binding.mapDownloadToggleExpandButton
    }
}
