/*
 * Yields a function from a navigation card state to a copy whose navigation item is the one given
 * at construction, with the other fields kept as they were.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState
import ui.navigationv2.model.NavigationItem

/**
 * Updates a navigation state with a new navigation object.
 */
internal class SetNavigationItemUpdate(
    private val navigationItem: NavigationItem
) : (NavigationCardViewModelState) -> NavigationCardViewModelState {
    private fun updateNavigationItem(update: NavigationCardViewModelState
    ): NavigationCardViewModelState = update.copy(navigationItem = navigationItem)

    /**
     * It can be passed wherever a state-to-state function is expected.
     */
    override fun invoke(update: NavigationCardViewModelState): NavigationCardViewModelState {
        return updateNavigationItem(update)
    }
}
