package ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

/**
 * The target fragment must implement LogoutConfirmedListener; if it is missing or does not
 * implement it, a confirm click throws.
 */
class LogoutConfirmationDialogFragment : DialogFragment() {
    companion object {
        /** Called when the logout confirmation dialog triggers a click on the logout button. */
        private fun onLogoutConfirmClick(fragment: LogoutConfirmationDialogFragment, di: DialogInterface, i: Int) {
            (fragment.targetFragment as LogoutConfirmedListener).onLogoutConfirmed()
            // The listener is told before the dialog is dismissed.
            di.dismiss()
        }

        /** Called when the logout confirmation dialog triggers a click on the cancel button. */
        private fun onLogoutCancelClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Listener interface for notifying target fragment of events which
     * occurred in this dialog.
     */
    interface LogoutConfirmedListener {
        /** Called when logout has been confirmed */
        fun onLogoutConfirmed()
    }

    /** Factory method for creating instances of this dialog fragment. */
    fun newInstance(): LogoutConfirmationDialogFragment {
        // Takes no arguments, so nothing needs restoring when the fragment is recreated.
        return LogoutConfirmationDialogFragment()
    }

    /**
     * Cancel only dismisses, and no callback is made for a declined logout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.alert_title_sign_out_confirmation))
            setMessage(getString(R.string.alert_message_sign_out_confirmation_alpha))
            setPositiveButton(getString(R.string.button_title_sign_out)) { di, i -> onLogoutConfirmClick(this@LogoutConfirmationDialogFragment, di, i) }
            setNegativeButton(getString(R.string.button_title_cancel)) { di, i -> onLogoutCancelClick(di, i) }
        }.create()
    }
}
