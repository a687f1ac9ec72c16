/*
 * Holds one RecyclerView row for adding a Wi-Fi network by hand. It takes the name box, security
 * spinner, password widgets and add and cancel buttons from the view binding once, at
 * construction, so binding code can use them directly.
 */
package ui.devices.wifi

import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.ManuallyAddNetworkLayoutBinding
import com.google.android.material.textfield.TextInputLayout

class ManualNetworkViewHolder(val binding: ManuallyAddNetworkLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    val networkNameBox: TextView = binding.networkNameEntryBox
    val securitySpinner: Spinner = binding.securityType
    val passwordLayout: TextInputLayout = binding.passwordInputLayout
    val passwordBox: EditText = binding.passwordBox
    val passwordLabel: TextView = binding.passwordLabel
    val addButton: Button = binding.wifiSetupAddButton
    val cancelButton: Button = binding.wifiSetupCancelButton
}
