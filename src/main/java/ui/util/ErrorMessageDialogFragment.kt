/*
 * A one-button error alert whose message string resource id is passed in the arguments and
 * defaults to a generic error message.
 */
package ui.util

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class ErrorMessageDialogFragment : DialogFragment() {
    companion object {
        private const val ERROR_MESSAGE_ID = "ERROR_MESSAGE_ID"
        fun newInstance(@StringRes messageId: Int = R.string.message_generic_error_occurred): ErrorMessageDialogFragment {
            return ErrorMessageDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ERROR_MESSAGE_ID, messageId)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only newInstance sets the arguments, so an instance built any other way fails here.
        val args = arguments ?: throw IllegalStateException()
        val messageId = args.getInt(ERROR_MESSAGE_ID)
        val builder = AlertDialog.Builder(requireContext())
        // The OK button has a null listener because AlertDialog already dismisses on any button
        // click.
        builder
            .setMessage(messageId)
            .setPositiveButton(R.string.button_title_ok, null)

        return builder.create()
    }
}
