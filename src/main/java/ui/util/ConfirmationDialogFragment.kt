/*
 * Builds a two-button confirmation dialog whose title, message, button texts and cancelability are
 * stored in the arguments bundle by newInstance, so they survive re-creation. A click goes to a
 * ConfirmationListener: the target fragment first, then the hosting activity if there is no target
 * or the target does not implement the interface. Each click then dismisses the dialog.
 */
package ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ConfirmationDialogFragment : DialogFragment() {

    companion object {

        private const val ARG_DIALOG_TITLE_KEY = "DialogTitleKey"

        private const val ARG_DIALOG_CONTENT_KEY = "DialogContentKey"

        private const val ARG_POSITIVE_ACTION_TEXT_KEY = "PositiveActionTextKey"

        private const val ARG_NEGATIVE_ACTION_TEXT_KEY = "NegativeActionTextKey"

        private const val IS_CANCELABLE_KEY = "IsCancelableKey"

        /** Called when the positive button of the dialog is pressed */
        private fun onPositiveClick(fragment: ConfirmationDialogFragment, di: DialogInterface, i: Int) {
            // onPositiveAction returns Unit, which is never null, so the activity is used only
            // when the target is missing or is not a listener. If neither implements the
            // interface, the click only dismisses.
            val fragmentInTargetMode = fragment.targetFragment
            (fragmentInTargetMode as? ConfirmationListener)?.onPositiveAction()
                ?: (fragment.activity as? ConfirmationListener)?.onPositiveAction()

            di.dismiss()
        }

        /** Called when the negative button of the dialog is pressed */
        private fun onNegativeClick(fragment: ConfirmationDialogFragment, di: DialogInterface, i: Int) {
            // Same routing as the positive path, so one listener gets both outcomes.
            val fragmentInTargetMode = fragment.targetFragment
            (fragmentInTargetMode as? ConfirmationListener)?.onNegativeAction()
                ?: (fragment.activity as? ConfirmationListener)?.onNegativeAction()

            di.dismiss()
        }

        fun newInstance(
            dialogTitle: String?,
            dialogContent: String?,
            positiveButtonText: String?,
            negativeButtonText: String?,
            isCancelable: Boolean = true
        ): ConfirmationDialogFragment {
            return ConfirmationDialogFragment().apply {
                val bundle = Bundle().apply {
                    putString(ARG_DIALOG_TITLE_KEY, dialogTitle)
                    putString(ARG_DIALOG_CONTENT_KEY, dialogContent)
                    putString(ARG_POSITIVE_ACTION_TEXT_KEY, positiveButtonText)
                    putString(ARG_NEGATIVE_ACTION_TEXT_KEY, negativeButtonText)
                    putBoolean(IS_CANCELABLE_KEY, isCancelable)
                }
                arguments = bundle
            }
        }
    }

    interface ConfirmationListener {
        /** Called when the positive button of the dialog is pressed */
        fun onPositiveAction()

        /** Called when the negative button of the dialog is pressed */
        fun onNegativeAction()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        // Applied here from the arguments so that a re-created fragment keeps the setting. With no
        // bundle the dialog is cancelable, but with a bundle that lacks the key getBoolean gives
        // false.
        isCancelable = arguments?.getBoolean(IS_CANCELABLE_KEY) ?: true
        // This chain is not inside apply, so this in the click lambdas is the fragment itself,
        // which the companion handlers need to reach the target and the activity.
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments?.getString(ARG_DIALOG_TITLE_KEY))
            .setMessage(arguments?.getString(ARG_DIALOG_CONTENT_KEY))
            .setPositiveButton(arguments?.getString(ARG_POSITIVE_ACTION_TEXT_KEY))
                { di: DialogInterface, i: Int -> onPositiveClick(this, di, i) }
            .setNegativeButton(arguments?.getString(ARG_NEGATIVE_ACTION_TEXT_KEY))
                { di: DialogInterface, i: Int -> onNegativeClick(this, di, i) }
            .create()
    }
}
