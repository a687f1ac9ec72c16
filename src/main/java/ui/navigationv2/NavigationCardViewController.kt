/*
 * Drives the navigation card's bottom sheet from the navigation view state, as a lifecycle
 * observer. onCreate configures the card's BottomSheetBehavior and a callback that publishes
 * collapse state and card expansion to the view model. onResume attaches that callback and
 * collects view-state pairs into onViewStateChanged, and onPause detaches it and cancels that
 * collection. The card is held weakly, so steps that need it return early once it is gone.
 * onDestroy saves the card state to the repository and drops the behavior.
 */
package ui.navigationv2

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import com.garmin.android.apps.explore.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ui.navigationv2.viewmodel.NavigationStateRepository
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import util.pairWithPrevious

internal class NavigationCardViewController(
        private val navigationViewModel: NavigationMasterFragmentViewModel,
        private val navigationStateRepository: NavigationStateRepository,
        private val viewLifecycleScope: LifecycleCoroutineScope,
        private val resources: Resources,
        private val frame: WeakReference<MaterialCardView>,
        private val activity: Activity
) : LifecycleObserver {

    /**
     * Holds the view-state collection started in onResume; onPause cancels and clears it, so each
     * resume runs one fresh collector.
     */
    private var resumeJob: Job? = null
    internal var bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>? = null
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * True while the sheet is collapsed. It is exposed read-only to the view model from onCreate
     * until onDestroy clears it.
     */
    private val expandedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * The collapsed state is allowed only while navigation is running, that is, while the state is
     * NavigationStatus.
     */
    private fun shouldSkipCollapsed() = navigationViewModel.getCurrentNavigationViewState() !is NavigationViewState.NavigationStatus

    /**
     * Null for Idle means the caller keeps the behavior's current state; any other non-running
     * state opens the sheet expanded.
     */
    internal fun getInitialSheetState() = when (val state = navigationViewModel.getCurrentNavigationViewState()) {
        is NavigationViewState.NavigationStatus -> if (!state.isCardExpanded) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        is NavigationViewState.Idle -> null
        else -> BottomSheetBehavior.STATE_EXPANDED
    }

    internal fun onViewStateChanged(previousState: NavigationViewState, newState: NavigationViewState) {
        bottomSheetBehavior?.isDraggable = newState is NavigationViewState.NavigationStatus
        val isNavRunning = newState is NavigationViewState.NavigationStatus
        if (isNavRunning) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // The screen-on flag is updated even after the card is gone; only the sheet changes below
        // need the view.
        val view = frame.get() ?: return

        when {
            // Only the switch into running navigation re-enables collapsing and restores the
            // stored expansion; updates from running to running change nothing here. post runs the
            // change after the view's pending work.
            previousState !is NavigationViewState.NavigationStatus && isNavRunning -> view.post {
                bottomSheetBehavior?.skipCollapsed = false
                bottomSheetBehavior?.isDraggable = true
                bottomSheetBehavior?.state = if ((newState as NavigationViewState.NavigationStatus).isCardExpanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }
            // Any non-running state forces a fixed, expanded sheet.
            !isNavRunning -> view.post {
                bottomSheetBehavior?.skipCollapsed = true
                bottomSheetBehavior?.isDraggable = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    internal fun clearFrame() {
        frame.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Started once; launchWhenResumed suspends this collector whenever the lifecycle is below resumed.
        viewLifecycleScope.launchWhenResumed {
            navigationViewModel.getBottomSheetCollapseFlow().collect(ExpandedStateCollector(this@NavigationCardViewController))
        }
        // Without the card, no behavior or callback is created, so onResume and onPause leave the
        // sheet alone.
        val frame = frame.get() ?: return
        navigationViewModel.setBottomSheetStateFlow(expandedState.asStateFlow())
        val bottomBehavior = BottomSheetBehavior.from(frame)
        bottomBehavior.skipCollapsed = shouldSkipCollapsed()
        // The elvis keeps the behavior's own state when getInitialSheetState returns null for
        // Idle.
        bottomBehavior.state = getInitialSheetState() ?: bottomBehavior.state
        bottomBehavior.isHideable = false
        // The peek height equals the header size, so a collapsed card shows only its header.
        bottomBehavior.peekHeight = resources.getDimension(R.dimen.navigation_card_header_size).toInt()
        bottomBehavior.isDraggable = !shouldSkipCollapsed()

        bottomSheetBehavior = bottomBehavior
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                val view = this@NavigationCardViewController.frame.get() ?: return
                // Every state other than collapsed, including dragging and settling, publishes
                // false.
                expandedState.value = newState == BottomSheetBehavior.STATE_COLLAPSED
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> {
                        if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE

                        // if nav is running update the destination card state
                        if (navigationViewModel.getCurrentNavigationViewState() is NavigationViewState.NavigationStatus)
                            navigationViewModel.processNavigationAction(NavigationEvent.UpdateNavigationCardState(newState == BottomSheetBehavior.STATE_EXPANDED))
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stores the card state in the repository before the behavior and the flow link are
        // dropped.
        navigationStateRepository.set(navigationViewModel.getNavigationCardViewModelState())
        navigationViewModel.setBottomSheetStateFlow(null)
        bottomSheetCallback = null
        bottomSheetBehavior = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumeJob?.cancel()
        resumeJob = null
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // With the callback removed while paused, sheet state changes do not reach the view model
        // until onResume adds it back.
        bottomSheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        bottomSheetCallback?.let { bottomSheetBehavior?.addBottomSheetCallback(it) }
        resumeJob = viewLifecycleScope.launch {
            navigationViewModel.getNavigationViewStateFlow().pairWithPrevious().collect(ViewStateCollector(this@NavigationCardViewController))
        }
    }
}
