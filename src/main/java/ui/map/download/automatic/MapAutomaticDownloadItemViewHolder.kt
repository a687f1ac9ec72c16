/*
 * RecyclerView view holder for one automatic-download row. It reads the row's text, progress,
 * cancel and icon views from the generated binding once, so adapter code can reach them without
 * repeated lookups.
 */
package ui.map.download.automatic

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.MapAutoDownloadItemBinding

/**
 * Only the binding's root goes to the superclass, and the binding itself is not kept as a
 * property.
 */
class MapAutomaticDownloadItemViewHolder(binding: MapAutoDownloadItemBinding) : RecyclerView.ViewHolder(binding.root) {

    val mainTextView: TextView = binding.mapAutoDownloadMainTextView
    val sizeTextView: TextView = binding.mapAutoDownloadSizeTextView
    val progressBar: ProgressBar = binding.mapAutomaticDownloadProgress
    val cancelView: ImageView = binding.mapAutomaticDownloadCancel
    val iconButton: ImageButton = binding.mapAutoDownloadIcon
}
