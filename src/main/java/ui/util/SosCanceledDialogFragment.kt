/*
 * Shows an informational alert that an SOS was canceled, with one OK button whose null listener
 * leaves closing to the dialog's default dismissal. It takes no arguments, so nothing has to be
 * restored on re-creation.
 */
package ui.util

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class SosCanceledDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.label_sos_canceled)
            setMessage(R.string.message_sos_cancelled)
            setPositiveButton(R.string.button_title_ok, null)
        }.create()
    }

    companion object {
        fun newInstance(): SosCanceledDialogFragment {
            return SosCanceledDialogFragment()
        }
    }
}
