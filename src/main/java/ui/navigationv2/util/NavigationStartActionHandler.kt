/*
 * Connects the start-navigation action of a navigation page to dialogs, map navigation and session
 * restarts. When its owner resumes, start subscribes once to the view model's selectionItem, which
 * shows a confirm dialog for a device choice or goes to the map graph, then registers a fragment
 * result listener. A result with START_NAV_KEY set stops any current navigation for the chosen
 * unit, continues with a new session for that unit, and goes to the map unless the source is the
 * map page.
 */
package ui.navigationv2.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.device.UnitId
import app.device.unitIdFromLong
import app.navigation.NavigationEvent
import com.garmin.android.apps.explore.R
import ui.createNavigationHelper
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.util.NavigateConfirmDialogFragment

/**
 * Handles the logic needed whenever the start navigation action is provided from
 * the current page where that action is being displayed
 *
 * @param fragment Fragment using this
 * @param lifecycleOwner lifecycle owner of the fragment
 * @param navigationMasterFragmentViewModel ViewModel for the master view of navigation pages
 *
 * @see[NavigationStarterSource]
 */
class NavigationStartActionHandler(
    private val fragment: Fragment,
    private val lifecycleOwner: LifecycleOwner,
    private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel,
    private val navigationStarterSource: NavigationStarterSource
) : LifecycleObserver {

    /**
     * Set on the first resume so that later resumes do not add another observer to selectionItem.
     */
    private var selectionObserved = false

    /**
     * Runs on every resume; the observer is registered only once, and the result listener is
     * registered again each time.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {

        // A null from take() skips the value, and only two event kinds are acted on.
        if (!selectionObserved) navigationMasterFragmentViewModel.selectionItem.observe(
            lifecycleOwner,
            LambdaObserver { uiAction ->
                uiAction.take()?.let {
                    // Any other event falls into the empty else branch and is ignored.
                    when (it) {
                        is NavigationEvent.ConfirmDeviceSelection -> {
                            NavigateConfirmDialogFragment.newInstance(
                                it.unitId,
                                it.deviceName
                            ).show(
                                fragment.parentFragmentManager,
                                "selectedDeviceInNavigation"
                            )
                        }
                        NavigationEvent.NavigateToMap -> {
                            fragment.createNavigationHelper()
                                .navigateById(R.id.action_global_nav_graph_map)
                        }
                        else -> {}
                    }
                }
            })
        selectionObserved = true

        // Setup fragment result listener
        fragment.setFragmentResultListener("SELECTED_DEVICE_IN_NAV_REQ_KEY") { _, bundle ->

            val startNav = bundle.getBoolean("START_NAV_KEY", false)

            // Falls back to -1 when the key is absent, and that value is still passed to
            // unitIdFromLong.
            val unitId = bundle.getLong("UNIT_ID_KEY", -1)

            // A false or missing START_NAV_KEY does nothing.
            if (startNav) {
                // Launched in the owner's lifecycleScope, so the work is cancelled if the owner is
                // destroyed.
                lifecycleOwner.lifecycleScope.launch {
                    // The stop and new-session steps run only when getNavigationItem() returns
                    // non-null; otherwise only the map step below runs.
                    navigationMasterFragmentViewModel.getNavigationItem()?.let {
                        // Runs before the new session is requested, for the same unit.
                        navigationMasterFragmentViewModel.stopNavigationAndWaitDeviceResponse(
                            UnitId.unitIdFromLong(unitId)
                        )

                        navigationMasterFragmentViewModel.processNavigationAction(
                            NavigationEvent.ContinueWithNewNavigationSession(
                                UnitId.unitIdFromLong(unitId),
                                false
                            )
                        )

                    }
                    // Skipped when the source is the map page itself.
                    if (navigationStarterSource != NavigationStarterSource.MapPage) {
                        fragment.createNavigationHelper()
                            .navigateById(R.id.action_global_nav_graph_map)
                    }
                }
            }
        }
    }
}
