/*
 * Yields a state-update function that sets a navigation card state's queued unit ids to the list
 * given at construction.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import app.navigation.NavigationCardViewModelState

/**
 * Updates the object that holds the current state of the navigation.
 */
internal class StartNavigationOnAllDevicesUpdate(
    private val unitIdsToShowInReachTrackingPage: List<UnitId>
) : (NavigationCardViewModelState) -> NavigationCardViewModelState {
    /**
     * The list replaces any queued ids rather than adding to them.
     */
    private fun withUnitIdsToShow(update: NavigationCardViewModelState
    ): NavigationCardViewModelState = update.copy(queuedUnitIds = unitIdsToShowInReachTrackingPage)

    override fun invoke(update: NavigationCardViewModelState): NavigationCardViewModelState {
        return withUnitIdsToShow(update)
    }
}
