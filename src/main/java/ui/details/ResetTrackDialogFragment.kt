package ui.details

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.garmin.android.apps.explore.R
import devices.ParcelableUnitId
import devices.toUnitId
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.tracking.ServiceProvider

/**
 * Confirms and then deletes a unit's stored track locations, keeping only the newest one. Create
 * it through newInstance so the unitId argument is set.
 */
class ResetTrackDialogFragment : DialogFragment() {

    private lateinit var unitId: ParcelableUnitId

    @Inject
    lateinit var trackRepository: ServiceProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before trackRepository is used in the dialog callback.
        FragmentInjector.inject(this)

        // Arguments survive recreation, so unitId is restored from them. A missing argument fails
        // fast here.
        unitId = arguments?.getParcelable(UNIT_ID)
            ?: throw IllegalArgumentException("Missing arg: unitId")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.alert_message_clear_track)
            .setPositiveButton(R.string.label_reset) { _, _ ->
                // The button dismisses the dialog, and with it this fragment, as soon as the click returns, so
                // the delete runs in the activity's scope: the fragment's would cancel it before it is done.
                requireActivity().lifecycleScope.launch {
                    // Deletes every stored location except the most recent one
                    val locations = trackRepository.findByTrackedDeviceUnitId(unitId.toUnitId())
                    // If several locations share the newest timestamp, only the first of them is
                    // kept. The rest are deleted.
                    val latestLocation = locations.maxByOrNull { it.createdTimestamp } ?: return@launch
                    val mutableLocations = locations.toMutableList()

                    // remove drops one occurrence only, so exactly one location survives deletion.
                    mutableLocations.remove(latestLocation)
                    trackRepository.deleteLocations(*mutableLocations.toTypedArray())
                    // Dismisses after the delete returns (nothing to do when the button already has).
                    dismiss()
                }
            }
            .setNegativeButton(R.string.button_title_cancel, null)
            .create()
    }

    companion object {
        private const val UNIT_ID = "UNIT_ID"

        fun newInstance(unitId: ParcelableUnitId): ResetTrackDialogFragment {
            return ResetTrackDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(UNIT_ID, unitId)
                }
            }
        }
    }
}
