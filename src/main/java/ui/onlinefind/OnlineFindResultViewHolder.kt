/*
 * Holds the title, subtitle and icon views of one result row. They are read once from the binding
 * when the holder is made, so binding code can set them directly.
 */
package ui.onlinefind

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.OnlineFindResultListItemBinding

/**
 * A [RecyclerView.ViewHolder] used to bind a [OnlineFindResultModel]
 */
class OnlineFindResultViewHolder(val binding: OnlineFindResultListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val titleView: TextView = binding.onlineFindResultTitle
    val subtitleView: TextView = binding.onlineFindResultSubtitle
    val iconView: AppCompatImageView = binding.onlineFindResultIcon
}
