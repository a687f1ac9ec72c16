/*
 * Shows a confirmation dialog for stopping tracking. The positive button tells the target fragment
 * to stop, but only when that fragment implements StopTrackingListener, and then closes the
 * dialog. The negative button has no listener of its own.
 */
package ui.devices.livetrack

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

class StopTrackingDialogFragment : DialogFragment() {

    /**
     * The dialog is dismissed even when there is no target or the target does not implement
     * StopTrackingListener, and in that case no listener is notified.
     */
    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        (targetFragment as? StopTrackingListener)?.onStopTracking()
        dismiss()
    }

    interface StopTrackingListener {

        fun onStopTracking()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.alert_title_stop_tracking)
            .setPositiveButton(R.string.button_title_stop_tracking, ::onPositiveClick)
            .setNegativeButton(R.string.button_title_cancel, null)
            .create()
    }

}
