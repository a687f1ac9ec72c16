package util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R

/**
 * Explains why the app asks for the location permission before the system prompt. Accepting asks
 * the listener to request the permission; cancelling or dismissing tells it the user declined.
 * The listener is the target fragment, else the parent fragment, else the activity.
 */
class LocationPermissionDialogFragment : DialogFragment() {

    /** The screen that asks, which chooses the explanation shown. */
    enum class Type(val messageId: Int) {
        Map(R.string.message_location_rationale_map_page),
        Preset(R.string.message_location_permission),
        Messages(R.string.message_location_permission),
        DeviceSetup(R.string.permissions_msg_location_for_ble_rationale),
    }

    interface LocationPermissionListener {
        fun onRequestLocationPermission()

        fun onLocationPermissionDeclined()
    }

    private var accepted = false

    private val listener: LocationPermissionListener?
        get() = (targetFragment ?: parentFragment) as? LocationPermissionListener
            ?: activity as? LocationPermissionListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a type (the plain constructor), the map explanation is shown.
        val type = arguments?.getString(ARG_TYPE)?.let { Type.valueOf(it) } ?: Type.Map
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.label_turn_on_location)
            .setMessage(type.messageId)
            .setPositiveButton(R.string.button_title_continue) { _, _ ->
                accepted = true
                listener?.onRequestLocationPermission()
            }
            .setNegativeButton(R.string.button_title_not_now, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!accepted) {
            listener?.onLocationPermissionDeclined()
        }
    }

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Type): LocationPermissionDialogFragment =
            LocationPermissionDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_TYPE, type.name) }
            }
    }
}
