/*
 * Shows an alert asking whether to start all detected additional devices and reports the choice
 * through the fragment-result API instead of a listener interface. Each button publishes a Boolean
 * under the same request and bundle keys, true for start all and false for skip, then dismisses.
 * To get the answer, a caller must register a result listener for that request key on the same
 * fragment manager before the user taps a button.
 */
package ui.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.garmin.android.apps.explore.R

class AdditionalDevicesDialogFragment : DialogFragment() {
    companion object {
        /** Called when the skip button is pressed */
        private fun onSkipClick(fragment: AdditionalDevicesDialogFragment, di: DialogInterface, i: Int) {
            // setFragmentResult reaches only a listener registered under this exact request key,
            // so these literals must stay in step with the receiving side.
            fragment.setFragmentResult("NavigationAdditionalDevicesDetectedDialog_REQ_KEY",
                bundleOf("NavigationAdditionalDevicesDetectedDialog_BUNDLE_KEY" to false)
            )
            fragment.dismiss()
        }

        /** Called when the start all button is pressed */
        private fun onStartAllClick(fragment: AdditionalDevicesDialogFragment, di: DialogInterface, i: Int) {
            fragment.setFragmentResult("NavigationAdditionalDevicesDetectedDialog_REQ_KEY",
                bundleOf("NavigationAdditionalDevicesDetectedDialog_BUNDLE_KEY" to true))
            fragment.dismiss()
        }

        fun newInstance(): AdditionalDevicesDialogFragment {
            return AdditionalDevicesDialogFragment()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Closing by back press or an outside touch calls neither handler, so the result listener
        // receives nothing in that case.
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.alert_additional_devices_detected_title)
            setMessage(R.string.alert_additional_devices_detected_description)
            setPositiveButton(R.string.button_title_start_all) { di, i -> onStartAllClick(this@AdditionalDevicesDialogFragment, di, i) }
            setNegativeButton(R.string.button_title_skip) { di, i -> onSkipClick(this@AdditionalDevicesDialogFragment, di, i) }
        }.create()
    }
}
