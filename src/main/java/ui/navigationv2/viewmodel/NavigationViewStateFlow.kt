/*
 * Wraps a flow of navigation card states so that collecting it yields their view states in the
 * same order.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationCardViewModelState
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [NavigationCardViewModelState] to its [NavigationViewState].
 */
class NavigationViewStateFlow(
    private val source: Flow<NavigationCardViewModelState>
) : Flow<NavigationViewState> {
    override suspend fun collect(collector: FlowCollector<NavigationViewState>) {
        // Nothing runs until this flow is collected, and each collection re-collects the source.
        source.collect(NavigationViewStateCollector(collector))
    }
}
