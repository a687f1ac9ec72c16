/*
 * Keeps a bottom sheet around the automatic download card in step with the card state held by
 * MapAutomaticDownloadSharedViewModel, in both directions. On resume it sets up the sheet's
 * initial expansion and peek height, registers a callback that writes the user's collapse or
 * expand back to the view model, and starts coroutines that apply later state changes. On pause it
 * removes that callback and cancels the coroutines. Card state reaches the screen through showCard
 * and hideCard, which add the download fragment and set the sheet state and visibility. It also
 * re-applies the stored state whenever online find returns to idle.
 */
package ui.map.download.automatic

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.pairWithPrevious
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.lang.ref.WeakReference
import ui.map.download.automatic.MapAutomaticDownloadCardSourceView.CourseCreator
import ui.map.download.automatic.MapAutomaticDownloadCardSourceView.MapPage
import ui.map.download.automatic.MapAutomaticDownloadCardState.Hidden
import ui.map.download.automatic.MapAutomaticDownloadCardState.Shown
import ui.onlinefind.OnlineFindViewModel
import ui.onlinefind.SearchMapState
import ui.setVisibleOrElse

class MapAutomaticDownloadCardController(
    private val resources: Resources,
    private val frameLayout: WeakReference<View>,
    private val paddingView: WeakReference<View>,
    private val childFragmentManager: FragmentManager,
    private val viewLifecycleScope: LifecycleCoroutineScope,
    private val mapAutomaticDownloadSharedViewModel: MapAutomaticDownloadSharedViewModel,
    private val mapAutomaticDownloadCardSourceView: MapAutomaticDownloadCardSourceView,
    private val onlineFindStateViewModel: OnlineFindViewModel
) : LifecycleObserver {

    /**
     * Set only between start and stop, so showCard and the peek-height collector change nothing
     * while paused, because both use safe calls.
     */
    private var sheetBehavior: TouchInterceptBottomSheetBehavior<*>? = null

    /**
     * Parent job of every collector started in initializeFlows, so one cancel in stop ends all of
     * them.
     */
    private var flowJob: Job? = null

    /**
     * Kept so stop can remove this exact instance. Without that, each resume would stack another
     * callback on the same behavior.
     */
    private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // If the frame was cleared through clearFrameReference or garbage collected, no sheet is
        // configured and no flows start.
        val frame = frameLayout.get() ?: return
        val behavior = TouchInterceptBottomSheetBehavior.from(frame)
        val currentCardState = mapAutomaticDownloadSharedViewModel.cardState

        behavior.apply {
            isHideable = false
            skipCollapsed = false
            // Only a Shown state with isExpanded true opens expanded. Hidden and collapsed Shown
            // both start collapsed.
            state = if ((currentCardState as? Shown)?.isExpanded == true) STATE_EXPANDED else STATE_COLLAPSED
            peekHeight = resources.getDimensionPixelSize(
                when (mapAutomaticDownloadCardSourceView) {
                    // This picks the first peek height from the current flag. The
                    // isErrorHeaderShownFlow collector repeats the same choice for later changes,
                    // so both must be edited together.
                    MapPage -> if (mapAutomaticDownloadSharedViewModel.isErrorHeaderShown) {
                        R.dimen.map_automatic_download_card_peek_height_not_enough_space
                    } else {
                        R.dimen.map_automatic_download_card_peek_height
                    }

                    CourseCreator -> R.dimen.map_automatic_download_card_peek_height_course_creator
                }
            )
            sheetBehavior = this
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Only the settled collapsed and expanded states are written back;
                        // dragging and settling states fall to the else branch. Visibility is
                        // recomputed from navigation idleness at the moment of the change.
                        STATE_COLLAPSED -> mapAutomaticDownloadSharedViewModel.setMapAutomaticDownloadCardState(
                            Shown(
                                isExpanded = false,
                                isVisible = mapAutomaticDownloadSharedViewModel.isNavigationIdle()
                            )
                        )

                        STATE_EXPANDED -> mapAutomaticDownloadSharedViewModel.setMapAutomaticDownloadCardState(
                            Shown(
                                isExpanded = true,
                                isVisible = mapAutomaticDownloadSharedViewModel.isNavigationIdle()
                            )
                        )

                        else -> Unit
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            }.also { sheetCallback = it })
        }
        // Started after sheetBehavior is assigned, so the first collected state can already move
        // the sheet.
        flowJob = initializeFlows()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // The callback is removed before the references are dropped, because afterwards the
        // behavior is no longer reachable to detach it.
        sheetCallback?.let { sheetBehavior?.removeBottomSheetCallback(it) }
        sheetCallback = null
        sheetBehavior = null
        flowJob?.cancel()
        flowJob = null
    }

    fun clearFrameReference() {
        frameLayout.clear()
    }

    fun hideCard() {
        frameLayout.get()?.setVisibleOrElse(false)
    }

    fun showCard(isExpanded: Boolean, isMapUiVisible: Boolean) {
        // The tag lookup keeps a single fragment even when showCard runs on every emission. The
        // back stack entry lets Back remove it.
        if (childFragmentManager.findFragmentByTag("MapAutomaticSingleDownloadFragment") == null) {
            val fragment = MapAutomaticDownloadFragment.create()
            childFragmentManager.beginTransaction()
                .add(R.id.mapAutomaticDownloadSheet, fragment, "MapAutomaticSingleDownloadFragment")
                .addToBackStack("MapAutomaticSingleDownloadFragment")
                .commit()
        }
        // Does nothing while paused because sheetBehavior is null then.
        sheetBehavior?.state = if (isExpanded) STATE_EXPANDED else STATE_COLLAPSED
        frameLayout.get()?.setVisibleOrElse(isMapUiVisible)
    }

    /**
     * The parent coroutine launches two child collectors and then collects the online find stream
     * itself, so it stays active until flowJob is cancelled.
     */
    private fun initializeFlows(): Job = viewLifecycleScope.launch {
        launch { mapAutomaticDownloadSharedViewModel.cardStateFlow.collect { state ->
            when (state) {
                Hidden -> hideCard()
                is Shown -> showCard(isExpanded = state.isExpanded, isMapUiVisible = state.isVisible)
            }

            // The padding view follows isVisible for both Hidden and Shown, independently of the
            // card branch above.
            paddingView.get()?.setVisibleOrElse(state.isVisible)
        } }

        launch { mapAutomaticDownloadSharedViewModel.isErrorHeaderShownFlow().collect { isErrorHeaderShown ->
            val peekHeightDimensionRes = when (mapAutomaticDownloadCardSourceView) {
                MapPage -> if (isErrorHeaderShown) {
                    R.dimen.map_automatic_download_card_peek_height_not_enough_space
                } else {
                    R.dimen.map_automatic_download_card_peek_height
                }

                CourseCreator -> R.dimen.map_automatic_download_card_peek_height_course_creator
            }
            // Updates the peek height live when the error header appears or disappears while
            // resumed.
            sheetBehavior?.peekHeight = resources.getDimensionPixelSize(peekHeightDimensionRes)
        } }

        // Re-apply the current card state once online find goes back to idle
        onlineFindStateViewModel.stateStream
            .pairWithPrevious()
            .map { (previousState, currentState) ->
                (previousState != SearchMapState.Idle) to (currentState != SearchMapState.Idle)
            }
            .asFlow()
            .collect { (previousState, currentState) ->
                if (previousState && !currentState) {
                    // The card state is read fresh from the view model here, not taken from a
                    // stream. For example, a non-idle state followed by Idle maps to (true, false)
                    // and re-applies the card, while Idle followed by Idle gives (false, false)
                    // and is ignored.
                    when (val state = mapAutomaticDownloadSharedViewModel.cardState) {
                        Hidden -> hideCard()
                        is Shown -> showCard(
                            isExpanded = state.isExpanded,
                            isMapUiVisible = state.isVisible
                        )
                    }
                }
            }
    }
}
