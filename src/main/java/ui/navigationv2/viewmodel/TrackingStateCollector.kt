/*
 * Turns each entry of every emitted map of inReach tracking states into a TrackingStateChanged
 * event for the view model, giving one event per device for each emission.
 */
package ui.navigationv2.viewmodel

import app.model.ValueWrapper
import app.device.UnitId
import app.navigation.NavigationEvent
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Processes state changes for our devices
 */
class TrackingStateCollector(
    val model: NavigationMasterFragmentViewModel
) : FlowCollector<Map<UnitId, InReachTrackingState>> {
    override suspend fun emit(states: Map<UnitId, InReachTrackingState>) {
        states.onTrackingStatesChanged()
    }

    private fun Map<UnitId, InReachTrackingState>.onTrackingStatesChanged() {
        // The second argument is true when no moving interval is set; the third is true for any
        // tracking state other than Off.
        forEach { (key, value) ->
            model.processNavigationAction(
                NavigationEvent.TrackingStateChanged(
                    key,
                    value.movingInterval == ValueWrapper.NoneValue,
                    !(value.trackingState == TrackingState.Off)
                )
            )
        }
    }
}
