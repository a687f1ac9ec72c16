/*
 * Shows a warning alert before a coordinate conversion. Continue calls onConfirm on the target
 * fragment, but only when that fragment implements ConvertConfirmListener; with no target set,
 * nothing happens. Cancel just dismisses the dialog. Instances come from newInstance.
 */
package ui.details.line

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class CoordinateConvertWarningDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.warning_title))
            .setMessage(getString(R.string.visibility_warning_message_for_coordinate_converting))
            .setPositiveButton(R.string.button_title_continue) { _, _ ->
                (targetFragment as? ConvertConfirmListener)?.onConfirm()
            }
            .setNegativeButton(R.string.button_title_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        fun newInstance() = CoordinateConvertWarningDialogFragment()
    }

    /**
     * Implemented by the target fragment so it can learn that the user chose Continue.
     */
    interface ConvertConfirmListener {
        fun onConfirm()
    }
}
