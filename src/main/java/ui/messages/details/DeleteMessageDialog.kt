/*
 * Shows a delete-message confirmation alert. When the positive button is pressed, it passes the
 * confirmation to the parent fragment and then closes.
 */
package ui.messages.details

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.garmin.android.apps.explore.R
import base.BaseDialogFragment

class DeleteMessageDialog: BaseDialogFragment() {

    fun onDeleteConfirmed(dialog: DialogInterface?, id: Int) {
        val domain =
                (parentFragment as? MessageDetailsFragment)
        domain?.deleteMessageConfirmed()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_delete_message)
                .setPositiveButton(getString(R.string.button_title_delete), ::onDeleteConfirmed)
                .setNegativeButton(getString(R.string.button_title_cancel), null)
                .create()
    }

    companion object {
        fun newInstance(): DeleteMessageDialog {
            return DeleteMessageDialog()
        }
    }
}
