/*
 * Asks the user to confirm removing a device and, on confirmation, passes the device's unit id to
 * the target fragment through RemoveDeviceConfirmedListener. newInstance stores the id as its
 * unsigned Long value. onCreateDialog decodes it, and throws IllegalArgumentException if there are
 * no arguments. Cancel only dismisses the dialog.
 */
package ui.util

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.device.UnitId
import app.device.unitIdFromInt
import app.device.unitIdUnsignedValue
import com.garmin.android.apps.explore.R

class RemoveDeviceDialogFragment : DialogFragment() {

    interface RemoveDeviceConfirmedListener {
        fun onRemoveDeviceConfirmed(deviceUnitId: UnitId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: throw IllegalArgumentException("Missing arg: deviceUnitId")
        // The id is stored as its unsigned Long value and read back from its low 32 bits.
        val deviceUnitId = UnitId.unitIdFromInt(args.getLong(DEVICE_UNIT_ID).toInt())
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.alert_title_remove_device))
            .setMessage(getString(R.string.alert_message_disconnect_device_alpha))
            .setPositiveButton(
                getString(R.string.button_title_remove_device_confirm)
            ) { di, _ ->
                val listener = targetFragment as RemoveDeviceConfirmedListener
                // The cast above throws ClassCastException if the target fragment does not
                // implement RemoveDeviceConfirmedListener.
                listener.onRemoveDeviceConfirmed(deviceUnitId)
                di.dismiss()
            }.setNegativeButton(getString(R.string.button_title_cancel)) { di, _ ->
                di.dismiss()
            }
            .create()
    }

    companion object {
        private const val DEVICE_UNIT_ID = "DEVICE_UNIT_ID"

        fun newInstance(deviceUnitId: UnitId) =
            RemoveDeviceDialogFragment().apply {
                arguments = Bundle().apply {
                    // With the unsigned Long, an id above Int.MAX_VALUE stays positive in the
                    // Bundle. For example, 4294967295 is read back as the Int -1, which has the
                    // same 32 bits.
                    putLong(DEVICE_UNIT_ID, deviceUnitId.unitIdUnsignedValue())
                }
            }
    }
}
