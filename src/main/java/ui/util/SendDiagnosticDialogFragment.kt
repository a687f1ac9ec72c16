package ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

/**
 * The target fragment must implement SendDiagnosticDialogListener; if it is missing or does not
 * implement it, a contact-us click throws.
 */
class SendDiagnosticDialogFragment : DialogFragment() {
    companion object {
        /** Called when the send diagnostics dialog triggers a click on the contact us button. */
        private fun onContactUsClick(fragment: SendDiagnosticDialogFragment, di: DialogInterface, i: Int) {
            (fragment.targetFragment as SendDiagnosticDialogListener).onDiagnosticsConfirmed()
            // The listener is told before the dialog is dismissed.
            di.dismiss()
        }

        /** Called when the send diagnostics dialog triggers a click on the cancel button. */
        private fun onCancelClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Listener interface for notifying target fragment of events which
     * occurred in this dialog.
     */
    interface SendDiagnosticDialogListener {
        /** Called when diagnostics have been confirmed for sending */
        fun onDiagnosticsConfirmed()
    }

    /** Factory method for creating instances of this dialog fragment. */
    fun newInstance(): SendDiagnosticDialogFragment {
        return SendDiagnosticDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancel only dismisses, so nothing is reported back when diagnostics are declined.
        return AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.send_diagnostics_title))
            .setMessage(getString(R.string.send_diagnostics_message))
            .setPositiveButton(getString(R.string.contact_us_label))
            { di, i -> onContactUsClick(this, di, i) }
            .setNegativeButton(getString(R.string.button_title_cancel))
            { di, i -> onCancelClick(di, i) }
            .create()
    }
}
