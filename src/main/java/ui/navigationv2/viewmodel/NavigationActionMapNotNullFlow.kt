/*
 * Turns a source flow of navigation events into a flow of view state transition pairs. Collecting
 * it collects the source through a NavigationActionMapNotNullCollector, so events without a
 * transition produce nothing.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NavigationActionMapNotNullFlow(
    private val source: Flow<NavigationEvent>,
    private val model: NavigationMasterFragmentViewModel
) :
    Flow<Pair<NavigationViewState, NavigationViewState>> {
    override suspend fun collect(collector: FlowCollector<Pair<NavigationViewState, NavigationViewState>>) {
        source.collect(
            NavigationActionMapNotNullCollector(collector, model)
        )
    }
}
