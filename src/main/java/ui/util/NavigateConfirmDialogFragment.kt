/*
 * Asks the user to confirm starting navigation on a named device and returns the answer through
 * the Fragment Result API under SELECTED_DEVICE_IN_NAV_REQ_KEY. newInstance stores the unit id,
 * device name and optional destination name as arguments. onCreateDialog reads them back and
 * throws IllegalStateException if the arguments or the name are absent. Continue posts
 * START_NAV_KEY true together with the unit id as its unsigned Long under UNIT_ID_KEY. Cancel
 * posts START_NAV_KEY false with no id. Each button then dismisses the dialog.
 */
package ui.util

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.device.UnitId
import app.device.unitIdFromInt
import app.device.unitIdUnsignedValue
import com.garmin.android.apps.explore.R

class NavigateConfirmDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        arguments?.let {
            val deviceName = it.getString(DEVICE_NAME_ARG)
                ?: throw IllegalStateException("Missing device name argument")

            // getLong yields 0 for an absent key, so this throw fires only when unitIdFromInt
            // returns null. toInt keeps the low 32 bits, turning 4294967295 into -1.
            val unitId = UnitId.unitIdFromInt(it.getLong(DEVICE_UNIT_ID_ARG).toInt())
                ?: throw IllegalStateException("Missing device unit id argument")

            val destinationName = it.getString(DESTINATION_NAME_ARG)

            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.stop_navigation_label))
                .setMessage(getString(R.string.start_navigation_message, deviceName))
                .setPositiveButton(
                    getString(R.string.button_title_continue)
                ) { di, _ ->
                    setFragmentResult(
                        SELECTED_DEVICE_IN_NAV_REQ_KEY,
                        bundleOf(START_NAV_KEY to true, UNIT_ID_KEY to unitId.unitIdUnsignedValue())
                    )
                    di.dismiss()
                }.setNegativeButton(getString(R.string.button_title_cancel)) { di, _ ->
                    setFragmentResult(
                        SELECTED_DEVICE_IN_NAV_REQ_KEY,
                        bundleOf(START_NAV_KEY to false)
                    )
                    di.dismiss()
                }
                .create()
        } ?: throw IllegalStateException("Missing device name argument")

    companion object {
        // Callers register a result listener under this request key and read START_NAV_KEY, and
        // UNIT_ID_KEY via getLong, from the result bundle.
        const val SELECTED_DEVICE_IN_NAV_REQ_KEY = "SELECTED_DEVICE_IN_NAV_REQ_KEY"
        const val START_NAV_KEY = "START_NAV_KEY"
        const val UNIT_ID_KEY = "UNIT_ID_KEY"

        // These argument keys are private to this fragment and are written only by newInstance.
        private const val DEVICE_NAME_ARG = "name"
        private const val DEVICE_UNIT_ID_ARG = "unit_id"
        private const val DESTINATION_NAME_ARG = "destination_name"

        /** Creates a modal dialog asking the user for confirmation. */
        fun newInstance(unitId: UnitId, name: String, destinationName: String? = null) =
            NavigateConfirmDialogFragment().apply {
                arguments = Bundle().apply {
                    // A Bundle has no unsigned type, so the id is stored as a Long and read back
                    // from its low 32 bits.
                    putLong(DEVICE_UNIT_ID_ARG, unitId.unitIdUnsignedValue())
                    putString(DEVICE_NAME_ARG, name)
                    putString(DESTINATION_NAME_ARG, destinationName)
                }
            }
    }
}
