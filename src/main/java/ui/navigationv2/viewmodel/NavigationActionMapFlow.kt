/*
 * Flow wrapper that applies the view model's navigation-action preprocessing to each event of the
 * source flow, collecting it through NavigationActionMapCollector on every collection.
 */
package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationEvent

internal class NavigationActionMapFlow(
    private val source: Flow<NavigationEvent>,
    private val viewModel: NavigationMasterFragmentViewModel
) : Flow<NavigationEvent> {

    override suspend fun collect(collector: FlowCollector<NavigationEvent>) {
        source.collect(NavigationActionMapCollector(collector, viewModel))
    }
}
