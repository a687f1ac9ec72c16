/*
 * A confirmation dialog shown when the note screen is closed with unsaved edits. Cancel only
 * dismisses it. Discard asks the hosting WaypointNoteActivity to finish with RESULT_CANCELED,
 * dropping the edits.
 */
package ui.waypoint.note

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.garmin.android.apps.explore.R
import androidx.fragment.app.DialogFragment

class WaypointNoteDiscardDialog : DialogFragment() {
  companion object {
    fun newInstance(): WaypointNoteDiscardDialog {
      return WaypointNoteDiscardDialog()
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return AlertDialog.Builder(requireContext())
        .setMessage(R.string.message_discard_changes)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.label_discard) { _, _ -> // Discard
          notifyActivityDiscard()
        }
        .create()
  }

  private fun notifyActivityDiscard() {
    // The safe cast and null check mean nothing happens when the dialog is detached or hosted by a
    // different activity.
    val activity = activity as? WaypointNoteActivity
    activity?.cancelAndFinish()
  }
}
