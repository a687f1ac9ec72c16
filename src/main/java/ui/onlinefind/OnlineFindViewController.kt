/*
 * Drives a bottom sheet from the view model's search state stream. subscribeToState feeds each
 * state into handleState, which expands, collapses or hides the sheet and writes flags back to the
 * view model. Sheet changes are posted to the frame, so they run later on its UI thread rather
 * than during the call.
 */
package ui.onlinefind

import android.content.res.Resources
import android.widget.FrameLayout
import com.garmin.android.apps.explore.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.disposables.Disposable

class OnlineFindViewController(
    val frame: FrameLayout,
    bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback,
    val resources: Resources,
    val stateViewModel: OnlineFindViewModel
) {

    /**
     * The sheet starts non-hideable; only hideSheetDelayed and the PlaceDetails state turn hiding
     * on.
     */
    val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(frame).apply {
        setBottomSheetCallback(bottomSheetCallback)
        setFitToContents(true)
        setHideable(false)
        setSkipCollapsed(false)
        setPeekHeight(resources.getDimensionPixelSize(R.dimen.online_find_search_peek_height))
    }

    fun hideSheetDelayed() {
        frame.post {
            bottomSheetBehavior.setHideable(true)
            // 5 = hidden
            bottomSheetBehavior.setState(5)
        }
    }

    /**
     * The caller must dispose the result to stop handling states.
     */
    fun subscribeToState(): Disposable {
        return stateViewModel.stateStream.subscribe { state ->
            handleState(state)
        }
    }

    fun setSheetVisible(expanded: Boolean, hideable: Boolean) {
        frame.post {
            bottomSheetBehavior.setHideable(hideable)
            // 3 = expanded, 4 = collapsed
            bottomSheetBehavior.setState(if (expanded) 3 else 4)
        }
        // This is set at once, not posted, and is true whenever the sheet is told to collapse.
        stateViewModel.searchActive = !expanded
    }

    fun handleState(state: SearchMapState) {
        if (state is SearchMapState.Idle) {
            stateViewModel.listVisible = true
            hideSheetDelayed()
        } else if (state is SearchMapState.Closed) {
            setSheetVisible(true, false)
        } else if (state is SearchMapState.SearchResultsOnMap) {
            setSheetVisible(false, false)
        } else if (state is SearchMapState.PlaceDetails) {
            setSheetVisible(false, true)
        }
        // This runs for every state, so only PlaceDetails lets the sheet skip the collapsed stop.
        bottomSheetBehavior.setSkipCollapsed(state is SearchMapState.PlaceDetails)
    }
}
