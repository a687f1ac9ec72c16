/*
 * Shows a confirmation dialog for one FeatureDetailsModel and, when the user taps the positive
 * button, passes that model to the parent fragment if it implements FeatureDetailsListener. The
 * model travels through the fragment arguments, so instances must be built with newInstance for
 * onCreate to find it. Tapping the negative button only dismisses the dialog.
 */
package ui.features

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import base.BaseDialogFragment
import com.garmin.android.apps.explore.R

class CreateWaypointDialogFragment : BaseDialogFragment() {

    interface FeatureDetailsListener {
        fun onModelSelected(model: FeatureDetailsModel?)
    }

    private var model: FeatureDetailsModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the arguments are absent or hold no FeatureDetailsModel under MODEL_ARG, so
        // a fragment created without newInstance fails as it is created.
        model = (arguments?.getParcelable(MODEL_ARG) as? FeatureDetailsModel)
            ?: throw IllegalArgumentException("Missing arg: model")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.create_waypoint_button_label)
            .setPositiveButton(R.string.button_title_add) { dialog, which -> notifyModelSelected(dialog, which) }
            .setNegativeButton(R.string.button_title_cancel, null)
            .create()
    }

    // Hands the model to the parent fragment when it listens for it.
    private fun notifyModelSelected(dialog: DialogInterface, which: Int) {
        // The cast yields null when there is no parent fragment or it lacks the interface, so the
        // tap then does nothing.
        val listener = parentFragment as? FeatureDetailsListener
        listener?.onModelSelected(model)
    }

    companion object {

        private const val MODEL_ARG = "MODEL_ARG"
        /**
         * Puts the model under MODEL_ARG, the key onCreate reads back.
         */
        fun newInstance(model: FeatureDetailsModel) : CreateWaypointDialogFragment {
            return CreateWaypointDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(MODEL_ARG, model)
                }
            }
        }
    }

}
