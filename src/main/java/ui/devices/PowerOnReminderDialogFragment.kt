/*
 * Shows an alert reminding the user to make sure the device is powered on. It has a single OK
 * button whose null listener means tapping it only dismisses the dialog; newInstance just calls
 * the constructor.
 */
package ui.devices

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.garmin.android.apps.explore.R
import androidx.fragment.app.DialogFragment

class PowerOnReminderDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.message_ensure_device_is_powered_on)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        fun newInstance() = PowerOnReminderDialogFragment()
    }
}
