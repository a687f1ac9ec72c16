/*
 * Shows a dialog with one text field, an optional title and hint, and Save and Cancel buttons, and
 * passes the entered text to the parent fragment. The title resource and the hint are stored in
 * the arguments. The field's text, cursor and selection are saved in onSaveInstanceState and
 * restored when onCreateDialog rebuilds the field. onCreateDialog must run before
 * onSaveInstanceState or onSaveClick, because both use the lateinit field it sets.
 */
package ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R
import ui.dpToPxInt
import util.GraphemeLengthFilter

class TextInputDialogFragment : DialogFragment() {
    companion object {
        private const val ARG_HINT = "ARG_HINT"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val KEY_INPUT_STATE = "KEY_INPUT_STATE"
        private const val MAX_INPUT_LENGTH = 50

        /** Called when the save button in the dialog is pressed */
        private fun onSaveClick(fragment: TextInputDialogFragment, di: DialogInterface, i: Int) {
            // An empty field gives null rather than an empty string, while whitespace-only text
            // passes through unchanged. Only a parent fragment that implements TextInputListener
            // is notified; otherwise Save just closes the dialog.
            val enteredText = fragment.inputField.text?.toString().takeUnless { it.isNullOrEmpty() }
            (fragment.parentFragment as? TextInputListener)?.onTextEntered(enteredText)
        }

        fun newInstance(@StringRes titleId: Int?, hint: String?): TextInputDialogFragment {
            return TextInputDialogFragment().apply {
                arguments = Bundle().apply {
                    // The title is stored only when it is non-null, which is why onCreateDialog
                    // checks containsKey instead of relying on getInt's default of 0.
                    if (titleId != null) {
                        putInt(ARG_TITLE, titleId)
                    }
                    putString(ARG_HINT, hint)
                }
            }
        }
    }

    private lateinit var inputField: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        inputField = EditText(requireContext()).apply {
            // Set a maximum length filter on input
            filters = arrayOf(GraphemeLengthFilter(MAX_INPUT_LENGTH))

            hint = arguments?.getString(ARG_HINT)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Using the same value for start and end insets the field evenly in both
                // left-to-right and right-to-left layouts.
                val horizontalMarginPx = dpToPxInt(16, context)
                marginStart = horizontalMarginPx
                marginEnd = horizontalMarginPx
            }
        }

        // Restore text/cursor/selection state
        savedInstanceState?.getParcelable<Parcelable?>(KEY_INPUT_STATE)?.let { savedState ->
            inputField.onRestoreInstanceState(savedState)
        }

        // The FrameLayout wrapper lets the field's FrameLayout.LayoutParams margins take effect
        // inside the dialog's custom view.
        val linearLayout = FrameLayout(requireContext()).apply {
            addView(inputField)
        }
        val builder = AlertDialog.Builder(requireContext()).apply {
            setView(linearLayout)
            setPositiveButton(R.string.label_save) { di, i -> onSaveClick(this@TextInputDialogFragment, di, i) }
            setNegativeButton(R.string.button_title_cancel, null)
        }
        // The title is only stored when one was given
        arguments?.takeIf { it.containsKey(ARG_TITLE) }?.getInt(ARG_TITLE)?.let { titleId ->
            builder.setTitle(titleId)
        }
        return builder.create()
    }

    interface TextInputListener {
        fun onTextEntered(enteredText: String?)
    }

    /**
     * Saves the EditText's own view state, which the restore in onCreateDialog reads back after
     * re-creation, for example on rotation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(KEY_INPUT_STATE, inputField.onSaveInstanceState())
        super.onSaveInstanceState(outState)
    }
}
