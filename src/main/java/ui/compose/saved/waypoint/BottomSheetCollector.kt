/*
 * Collects boolean values and expands the fragment's bottom sheet each time a true value arrives,
 * finding its behavior from the bound content view.
 */
package ui.compose.saved.waypoint

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

internal class BottomSheetCollector(
    private val fragment: EditWaypointFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        expandBottomSheet(value)
    }

    suspend fun expandBottomSheet(value: Boolean) {
        // False never collapses the sheet; its state is left unchanged.
        if (value) {
            BottomSheetBehavior.from(
                fragment.binding.bottomSheetContent
            ).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
