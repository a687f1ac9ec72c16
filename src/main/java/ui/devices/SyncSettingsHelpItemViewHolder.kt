/*
 * Exposes the text view of a sync settings help label binding for a RecyclerView row; as a data
 * class, its equality and hash code follow the binding.
 */
package ui.devices

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garmin.android.apps.explore.databinding.SyncSettingsHelpLabelBinding

/** View holder for a help text label. */
data class SyncSettingsHelpItemViewHolder(
    val binding: SyncSettingsHelpLabelBinding
) : RecyclerView.ViewHolder(binding.root) {

    val text: TextView = binding.text
}
