/*
 * Yields a function from a navigation card state to a copy whose navigation item is the one given
 * at construction, with the other fields kept as they were.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState
import ui.navigationv2.model.NavigationItem

/**
 * Updates the navigation state with a new navigation item.
 */
internal class StartNavigationFromAppUpdate(
    private val navigationItem: NavigationItem
) : (NavigationCardViewModelState) -> NavigationCardViewModelState {
    private fun withNavigationItem(update: NavigationCardViewModelState
    ): NavigationCardViewModelState = update.copy(navigationItem = navigationItem)

    /**
     * Applying it again gives the same result.
     */
    override fun invoke(update: NavigationCardViewModelState): NavigationCardViewModelState {
        return withNavigationItem(update)
    }
}
