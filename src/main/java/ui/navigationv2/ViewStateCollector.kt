/*
 * Forwards each (previous, new) view state pair from the flow to the controller's
 * onViewStateChanged.
 */
package ui.navigationv2

import app.navigation.NavigationViewState
import kotlinx.coroutines.flow.FlowCollector

internal class ViewStateCollector(private val controller: NavigationCardViewController) :
        FlowCollector<Pair<NavigationViewState, NavigationViewState>> {
    override suspend fun emit(value: Pair<NavigationViewState, NavigationViewState>) {
        controller.onViewStateChanged(value.first, value.second)
    }
}
