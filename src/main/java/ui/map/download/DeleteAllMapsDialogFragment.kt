/*
 * Shows a confirmation dialog for deleting all maps of one MapType and reports that type to the
 * target fragment when the user confirms. newInstance puts the type in the arguments bundle, and
 * onCreate reads it back into mapType before onCreateDialog builds the alert. The Delete button
 * hands mapType to the target's OnMapTypeSelectedListener and closes the dialog, while Cancel only
 * closes it.
 */
package ui.map.download

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmin.android.apps.explore.R
import map.MapType

class DeleteAllMapsDialogFragment : DialogFragment() {
    /**
     * The target fragment must implement this callback to receive the confirmed type; a target of
     * any other class gets no call.
     */
    interface OnMapTypeSelectedListener {
        fun onMapTypeSelected(mapType: MapType)
    }

    companion object {
        private const val MAP_TYPE_ARG = "MAP_TYPE_ARG"

        /**
         * The type goes into the arguments bundle rather than straight into the field, so it can
         * be read again in onCreate when the fragment is recreated.
         */
        fun newInstance(mapType: MapType) =
            DeleteAllMapsDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putSerializable(MAP_TYPE_ARG, mapType)
                    }
            }
    }

    /**
     * Set in onCreate from the arguments; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapType: MapType

    fun onDeleteConfirmed(
        dialog: DeleteAllMapsDialogFragment,
        di: DialogInterface?,
        i: Int,
    ) {
        // With the as? cast, a missing target or one that does not implement the listener gives
        // null, so the dialog still closes but nobody is told.
        val target = dialog.targetFragment as? OnMapTypeSelectedListener

        target?.onMapTypeSelected(mapType)
        di?.dismiss()
    }

    private fun onCancelClicked(
        di: DialogInterface?,
        i: Int,
    ) {
        di?.dismiss()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Throws if the fragment was made without newInstance, because the Delete button relies on
        // mapType being set.
        mapType =
            arguments?.getSerializable(MAP_TYPE_ARG) as? MapType
                ?: throw IllegalArgumentException("Missing arg: mapType")
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(
                getString(R.string.delete_all_maps_dialog_message),
            )
            .setPositiveButton(
                R.string.button_title_delete,
            ) { dialog: DialogInterface?, i: Int ->
                onDeleteConfirmed(this, dialog, i)
            }
            .setNegativeButton(
                R.string.button_title_cancel,
            ) { dialog: DialogInterface?, i: Int ->
                onCancelClicked(dialog, i)
            }
            .create()
}
