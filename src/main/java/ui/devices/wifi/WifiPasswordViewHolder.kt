/*
 * Wraps the password-entry row and exposes its password box and its add and cancel buttons from
 * the binding, so the adapter can read the input and wire up the clicks.
 */
package ui.devices.wifi

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.WifiPasswordListItemBinding

class WifiPasswordViewHolder(val binding: WifiPasswordListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val passwordBox: EditText = binding.passwordBox
    val addButton: Button = binding.wifiSetupAddButton
    val cancelButton: Button = binding.wifiSetupCancelButton
}
