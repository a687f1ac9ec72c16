/*
 * Holds a row with two radio buttons, one to sync all and one to sync only a selection, taken from
 * the view binding.
 */
package ui.devices

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.SyncSettingsSelectionBinding

data class SyncSettingsSelectionViewHolder(
    private val binding: SyncSettingsSelectionBinding
) : RecyclerView.ViewHolder(binding.root) {

    val syncAllButton: AppCompatRadioButton = binding.syncAllButton
    val syncSelectedButton: AppCompatRadioButton = binding.syncSelectedButton
}
