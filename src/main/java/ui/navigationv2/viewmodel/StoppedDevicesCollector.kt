/*
 * Reports every unit id in each received set to the view model as a NavigationStopped event, one
 * call per id, so an empty set triggers nothing.
 */
package ui.navigationv2.viewmodel

import app.device.UnitId
import app.navigation.NavigationEvent
import kotlinx.coroutines.flow.FlowCollector

private class StoppedDevicesCollector(private val model: NavigationMasterFragmentViewModel) :
    FlowCollector<Set<UnitId>> {
    override suspend fun emit(value: Set<UnitId>) {
        value.forEach { id ->
            model.processNavigationAction(NavigationEvent.NavigationStopped(id))
        }
    }
}
