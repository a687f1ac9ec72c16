/*
 * Asks whether to save or discard a course, with its name in the message, and reports the choice
 * to the target fragment through SaveCourseListener. newInstance stores whether the line is new
 * and its name. onCreateDialog picks the message from that flag and, for an existing line, tries
 * to bold the name. Save and Discard call the listener only when the target implements it, and
 * Cancel only dismisses the dialog.
 */
package ui.util

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class SaveCourseDialogFragment : DialogFragment() {

    interface SaveCourseListener {
        fun onDiscardRequested()
        fun onSaveRequested()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Missing arguments are treated as a new line with an empty name.
        val isNewLine = arguments?.getBoolean(KEY_NEW_LINE, true) ?: true
        val lineName = arguments?.getString(KEY_LINE_NAME, "") ?: ""

        var message: CharSequence = getString(
            if (isNewLine) R.string.alert_title_save_course else R.string.alert_title_save_course_changes,
            lineName
        )

        // Only the changes message is styled. The span runs from the first occurrence of the name
        // to just before the message's last character, which stays regular. An empty name matches
        // at index 0, so everything but the last character turns bold.
        if (!isNewLine) {
            try {
                val styledMessage = SpannableString(message)
                styledMessage.setSpan(
                    StyleSpan(Typeface.BOLD), message.indexOf(lineName), message.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                message = styledMessage
            } catch (e: Exception) {
                // The message is shown without bold styling.
            }
        }

        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.label_save) { _, _ ->
                val listener = targetFragment as? SaveCourseListener
                listener?.onSaveRequested()
            }
            .setNegativeButton(R.string.label_discard) { _, _ ->
                val listener = targetFragment as? SaveCourseListener
                listener?.onDiscardRequested()
            }
            .setNeutralButton(R.string.button_title_cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
    }

    companion object {
        private const val KEY_NEW_LINE = "KEY_NEW_LINE"
        private const val KEY_LINE_NAME = "KEY_LINE_NAME"

        /** Creates a modal dialog which asks the user whether to save or discard a course. */
        fun newInstance(isNewLine: Boolean, lineName: String) =
            SaveCourseDialogFragment().apply {
                arguments = bundleOf(
                    KEY_NEW_LINE to isNewLine,
                    KEY_LINE_NAME to lineName
                )
            }
    }
}
