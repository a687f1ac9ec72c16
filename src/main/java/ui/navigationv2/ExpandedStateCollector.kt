/*
 * Maps the view model's collapse flow onto the controller's bottom sheet: true collapses it, false
 * expands it, and nothing happens while no behavior is held.
 */
package ui.navigationv2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.flow.FlowCollector

internal class ExpandedStateCollector(private val controller: NavigationCardViewController) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            controller.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            controller.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
