/*
 * Keeps direct references to the views of one device info list row, taken once from its binding.
 * The adapter can then set the label, image, switch, warning icon and subtext without repeated
 * lookups.
 */
package ui.devices

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DeviceInfoListItemBinding

class DeviceInfoListItemViewHolder(
    val binding: DeviceInfoListItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    val button: ConstraintLayout = binding.button
    val itemSwitch: SwitchCompat = binding.itemSwitch
    /**
     * The row's title is the binding's buttonLabel view.
     */
    val title: TextView = binding.buttonLabel
    val image: AppCompatImageView = binding.image
    val warningIcon: AppCompatImageView = binding.warningIcon
    val buttonSubtextLabel: TextView = binding.buttonSubtextLabel
}
