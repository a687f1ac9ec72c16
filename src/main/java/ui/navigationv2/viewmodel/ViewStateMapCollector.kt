/*
 * Unwraps each card view model state to its view state field and forwards that to the wrapped
 * collector, with no filtering or deduplication.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.FlowCollector

internal class ViewStateMapCollector(private val collector: FlowCollector<NavigationViewState>) :
    FlowCollector<NavigationCardViewModelState> {
    override suspend fun emit(value: NavigationCardViewModelState) {
        collector.emit(value.viewState)
    }
}
