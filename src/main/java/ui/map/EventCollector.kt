/*
 * Collects navigation view states and switches the map fragment's UI between idle and navigating
 * displays.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import app.navigation.NavigationViewState

public class EventCollector(
    private val `this$0`: MapFragment,
) : FlowCollector<NavigationViewState?> {
    override suspend fun emit(value: NavigationViewState?) {
        handleState(value)
    }

    public suspend fun handleState(viewState: NavigationViewState?) {
        // Only Idle brings back map controls and status; null and every other state use the
        // navigation display.
        if (viewState == NavigationViewState.Idle) {
            `this$0`.showMapControls()
            `this$0`.showMapStatus()
        } else {
            `this$0`.setNavigationState()
        }
    }
}
