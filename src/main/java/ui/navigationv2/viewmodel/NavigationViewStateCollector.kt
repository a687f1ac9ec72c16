/*
 * Forwards only the view state part of each navigation card state to the wrapped collector and
 * discards the rest.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.FlowCollector

class NavigationViewStateCollector(
    private val collector: FlowCollector<NavigationViewState>
) : FlowCollector<NavigationCardViewModelState> {
    override suspend fun emit(state: NavigationCardViewModelState) {
        collector.emit(state.viewState)
    }
}
