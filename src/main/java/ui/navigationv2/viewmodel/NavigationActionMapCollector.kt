/*
 * Passes each navigation event through the view model's preProcessNavigationAction and emits the
 * returned event downstream, so consumers only see preprocessed events.
 */
package ui.navigationv2.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationEvent

internal class NavigationActionMapCollector(
    private val downstream: FlowCollector<NavigationEvent>,
    private val viewModel: NavigationMasterFragmentViewModel
) : FlowCollector<NavigationEvent> {

    override suspend fun emit(value: NavigationEvent) {
        downstream.emit(viewModel.preProcessNavigationAction(value))
    }
}
