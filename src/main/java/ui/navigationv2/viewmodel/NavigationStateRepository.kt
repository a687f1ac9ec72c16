package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState

/**
 * Keeps the navigation card's state while its screen is gone, for the next card view model to
 * restore once (it sets null after reading).
 */
class NavigationStateRepository {
    @Volatile
    private var state: NavigationCardViewModelState? = null

    fun get(): NavigationCardViewModelState? = state

    fun set(state: NavigationCardViewModelState?) {
        this.state = state
    }
}
