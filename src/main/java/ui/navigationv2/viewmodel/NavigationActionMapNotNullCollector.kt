/*
 * Maps each navigation event to a previous/new view state pair through the view model and forwards
 * that pair downstream.
 */
package ui.navigationv2.viewmodel

import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.FlowCollector

internal class NavigationActionMapNotNullCollector(
    private val collector: FlowCollector<Pair<NavigationViewState, NavigationViewState>>,
    private val model: NavigationMasterFragmentViewModel
) :
    FlowCollector<NavigationEvent> {
    override suspend fun emit(value: NavigationEvent) {
        // Events for which the view model returns no transition are dropped rather than emitted.
        model.getViewStateTransition(value)?.let { collector.emit(it) }
    }
}
