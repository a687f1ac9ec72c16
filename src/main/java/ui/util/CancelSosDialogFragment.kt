/*
 * Shows a two-button alert that confirms cancelling an SOS. The positive button reports the choice
 * to the parent fragment through SosCancelListener, and the negative button only closes the
 * dialog.
 */
package ui.util

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class CancelSosDialogFragment : DialogFragment() {

    /**
     * The parent fragment implements this to be told that the user confirmed the cancellation.
     */
    interface SosCancelListener {
        fun onSosCancelled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.label_cancel_sos)
            .setMessage(R.string.message_cancel_sos)
            .setPositiveButton(R.string.label_cancel_sos) { _, _ ->
                val listener = parentFragment as? SosCancelListener
                // If there is no parent fragment, or it does not implement the listener, the tap
                // only dismisses the dialog.
                if (listener != null) {
                    listener.onSosCancelled()
                }
            }
            .setNegativeButton(R.string.label_continue_sos, null)
            .create()

    companion object {
        fun newInstance() = CancelSosDialogFragment()
    }
}
