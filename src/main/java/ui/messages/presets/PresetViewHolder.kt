/*
 * Caches the views of one preset message row: the clickable container, the recipients line and the
 * message text, which the presets adapter binds field by field.
 */
package ui.messages.presets

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.PresetMessageListItemBinding

internal class PresetViewHolder(binding: PresetMessageListItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    val presetListItem: ConstraintLayout = binding.presetListItem
    val presetRecipients: TextView = binding.presetRecipients
    val message: TextView = binding.message
}
