/*
 * Shows a dialog telling the user the device could not be reached, with wording chosen by the
 * connection state passed to newInstance. Both values travel in the fragment arguments and are
 * read back when the dialog is built. The only button just dismisses the dialog.
 */
package welnonix

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class DeviceNotRespondingDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(isConnected: Boolean, deviceName: String): DeviceNotRespondingDialogFragment {
            val dialogFragment = DeviceNotRespondingDialogFragment()
            val arguments = Bundle()
            arguments.putBoolean("IsConnected", isConnected)
            arguments.putString("deviceName", deviceName)
            dialogFragment.setArguments(arguments)
            return dialogFragment
        }

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private fun isConnected(): Boolean {
        return arguments?.getBoolean("IsConnected") ?: false
    }

    private fun getDeviceName(): String {
        // Falls back to a generic device label when no name was stored, so the formatted message
        // still has a value to insert.
        return arguments?.getString("deviceName") ?: requireContext().getString(R.string.message_details_label_device)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A connected but unresponsive device gets a message that names it, and a disconnected one
        // gets a fixed message. For example, isConnected false skips getDeviceName entirely.
        val message = if(isConnected())
            requireContext().getString(R.string.device_not_responding_msg, getDeviceName())
        else
            requireContext().getString(R.string.device_not_connected_msg)
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.button_title_cancel) { di, i -> dismissDialog(di, i) }
        return builder.create()
    }

}
