/*
 * Exposes a source flow of card view model states as a flow of view states by collecting the
 * source through a ViewStateMapCollector around the caller's collector.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ViewStateMapFlow(private val source: Flow<NavigationCardViewModelState>) :
    Flow<NavigationViewState> {
    override suspend fun collect(collector: FlowCollector<NavigationViewState>) {
        source.collect(
            ViewStateMapCollector(collector)
        )
    }
}
