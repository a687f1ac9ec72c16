/*
 * Shows the add-to-device-collection dialog for a newly created line, once the state carries a
 * line details model.
 */
package ui.details.line

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asFlow
import ui.collection.adddevicecollection.AddToDeviceCollectionDialog

internal suspend fun handleAddToDeviceCollection(
    isFirstStart: Boolean,
    fragment: LineDetailsFragment
) {
    // Runs only on the first start, and only when the fragment is flagged as holding a new line.
    if (!isFirstStart || !fragment.newLineFlag) {
        return
    }
    // Suspends until stateRelay emits a state with a non-null model. If the stream ends first, it
    // returns without showing a dialog.
    val model =
        fragment.stateRelay.asFlow().mapNotNull { it.lineDetailsModel }.firstOrNull() ?: return
    if (fragment.deviceCollectionHelper.shouldShowAddToDeviceCollectionDialog(model)) {
        AddToDeviceCollectionDialog.newLineInstance(model)
            .show(
                fragment.parentFragmentManager,
                "AddToDeviceCollectionDialog"
            )
    }
}
