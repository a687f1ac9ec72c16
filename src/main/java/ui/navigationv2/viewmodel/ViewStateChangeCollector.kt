/*
 * Reacts to each view state transition pair by starting navigation and editing the view model's
 * shared view state.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.FlowCollector
import util.updateValue

internal class ViewStateChangeCollector(private val model: NavigationMasterFragmentViewModel) :
    FlowCollector<Pair<NavigationViewState, NavigationViewState>> {
    override suspend fun emit(value: Pair<NavigationViewState, NavigationViewState>) {
        val (prevState, newState) = value
        // Fires only on entering CheckDevice, so staying in CheckDevice does not restart
        // navigation.
        if (prevState !is NavigationViewState.CheckDevice && newState is NavigationViewState.CheckDevice) {
            model.startNavigationForItem(listOf(newState.leadDeviceUnitId))
        }
        when {
            prevState is NavigationViewState.InReachTracking && newState is NavigationViewState.NavigationStatus -> {
                // Leaving InReachTracking for NavigationStatus starts navigation for the units
                // queued in the current state.
                val queueUnitId =
                    model.viewStateFlow.value.queuedUnitIds
                model.startNavigationForItem(queueUnitId, false)
                // Clear Queued Id Now
                model.viewStateFlow.updateValue {
                    it.copy(queuedUnitIds = emptyList())
                }
            }
        }

        // Applies on every emission whose new state is Idle, independent of the checks above.
        if (newState == NavigationViewState.Idle) {
            model.viewStateFlow.updateValue {
                it.copy(showCategorySelect = false)
            }
        }
    }
}
