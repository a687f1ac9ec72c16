/*
 * Asks for a new name in a single-line, emoji-capable text field and hands the result to the
 * target fragment through ObjectRenameDialogListener. newInstance stores the old name and a hint.
 * onCreateDialog builds the field from them, restores any saved field state, and wraps the field
 * in a FrameLayout so its margins apply. onSaveInstanceState reads the lateinit field, so the
 * dialog must have been created before state is saved.
 */
package ui.util

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.emoji.widget.EmojiAppCompatEditText
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R
import ui.dpToPxInt

class ObjectRenameDialogFragment : DialogFragment() {

    interface ObjectRenameDialogListener {
        fun onObjectRenamed(newName: String)
    }

    /**
     * Rebuilt in each onCreateDialog call, and read by onSaveInstanceState.
     */
    private lateinit var nameEditText: EmojiAppCompatEditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        nameEditText = EmojiAppCompatEditText(requireContext()).apply {
            // A null old name gives an empty field, so the hint shows.
            setText(arguments?.getString(ARG_OLD_NAME) ?: "")
            setSingleLine()
            hint = arguments?.getString(ARG_HINT)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                // A 16 dp margin on each side, converted to pixels for the display density.
                val horizontalPadding = dpToPxInt(16, context)
                it.marginStart = horizontalPadding
                it.marginEnd = horizontalPadding
            }
        }

        // This runs after setText, so text typed before a recreation replaces the initial old
        // name.
        savedInstanceState?.getParcelable<Parcelable?>(KEY_INPUT_STATE)?.let { state ->
            nameEditText.onRestoreInstanceState(state)
        }

        // Wrapping the input in a FrameLayout lets its margins take effect inside the dialog.
        val container = FrameLayout(requireContext())
        container.addView(nameEditText)

        return AlertDialog.Builder(requireContext())
            .setView(container)
            .setTitle(R.string.button_title_rename)
            .setPositiveButton(R.string.button_title_ok) { di, _ ->
                val listener = targetFragment as ObjectRenameDialogListener
                // The cast above throws ClassCastException if the target fragment does not
                // implement ObjectRenameDialogListener.
                var newName: String? = nameEditText.text.toString()
                // A blank entry falls back to the hint, and the result is trimmed. For example, "
                // Tent " gives "Tent", and "   " with hint "Camp" gives "Camp".
                if (newName?.isBlank() == true) {
                    newName = null
                }
                newName = newName ?: nameEditText.hint.toString()
                listener.onObjectRenamed(newName.trim())
                di.dismiss()
            }
            .setNegativeButton(R.string.button_title_cancel) { di, _ ->
                di.dismiss()
            }
            .create()
    }

    /**
     * The field's own state carries the typed text across recreation, because onCreateDialog
     * builds a new field each time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val state = nameEditText.onSaveInstanceState()
        outState.putParcelable(KEY_INPUT_STATE, state)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val ARG_OLD_NAME = "ARG_OLD_NAME"
        private const val ARG_HINT = "ARG_HINT"
        private const val KEY_INPUT_STATE = "KEY_INPUT_STATE"

        /** Creates a modal dialog which asks the user to enter a new name for an object. */
        fun newInstance(oldName: String?, hint: String) =
            ObjectRenameDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_OLD_NAME, oldName)
                    putString(ARG_HINT, hint)
                }
            }
    }
}
