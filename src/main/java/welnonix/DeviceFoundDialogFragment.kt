/*
 * Shows the dialog that appears once the device has been found, with one button that asks the
 * device's find capability to cancel the alert. The MAC address given to newInstance travels in
 * the fragment arguments, so it survives fragment recreation, and it is read back each time the
 * handler is looked up. The cancel request carries a callback that dismisses the dialog whether
 * cancellation succeeds or fails.
 */
package welnonix

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.deviceinterface.Gdi
import com.garmin.gfdi.DeviceInfo
import com.garmin.net.findmydevice.FindMyWatchDataHandler

class DeviceFoundDialogFragment : DialogFragment() {

    companion object {

        /**
         * Stores the address under the "macAddress" key, which getMacAddress reads back, so both
         * sides must use the same key.
         */
        fun newInstance(macAddress: String): DeviceFoundDialogFragment {
            val dialogFragment = DeviceFoundDialogFragment()
            val arguments = Bundle()
            arguments.putString("macAddress", macAddress)
            dialogFragment.setArguments(arguments)
            return dialogFragment
        }

        /**
         * If no handler is found for the address, no cancel request is sent and the callback never
         * runs.
         */
        private fun DeviceFoundDialogFragment.onCancelClicked(di: DialogInterface, i: Int) {
            getWatchDataHandler()?.cancelFindMyWatch(DeviceFoundDialogFragment.DismissOnResultCallback(
                di))
        }
    }

    /**
     * Both outcomes dismiss the dialog, so a failed cancel does not leave it open.
     */
    private class DismissOnResultCallback(private val dialog: DialogInterface) :
        FindMyWatchDataHandler.CancelCallback {
        override fun onCancelFailed(deviceInfo: DeviceInfo) {
            dialog.dismiss()
        }

        override fun onCancelSucceeded(deviceInfo: DeviceInfo) {
            dialog.dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val deviceAlertSentMessage = requireContext().getResources()
            .getString(R.string.device_alert_sent_msg)
        val deviceFoundTitle = requireContext().getResources().getString(
            R.string.device_found_title)
        val cancelLabel = requireContext().getResources().getString(R.string.button_title_cancel)

        return AlertDialog.Builder(context)
            .setTitle(deviceFoundTitle)
            .setMessage(deviceAlertSentMessage).setPositiveButton(
                cancelLabel
            ) { di, i -> onCancelClicked(di, i) }.create()
    }

    /**
     * Looks the handler up again on every call instead of caching it, using the address held in
     * the arguments.
     */
    private fun getWatchDataHandler(): FindMyWatchDataHandler? {
        return Gdi.getInstance()
            .getCapability<FindMyWatchDataHandler?>(getMacAddress(), FindMyWatchDataHandler::class.java)
    }

    private fun getMacAddress(): String {
        return arguments?.getString("macAddress") ?: ""
    }

}
