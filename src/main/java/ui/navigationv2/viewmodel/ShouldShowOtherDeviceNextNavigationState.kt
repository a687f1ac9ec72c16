package ui.navigationv2.viewmodel

import app.device.UnitId
import app.navigation.NavigationEvent
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState

/**
 * Returns true if there are no device navigation states, or if a device other than
 * the one of the stop event is still the primary navigation.
 */
internal class ShouldShowOtherDeviceNextNavigationState(
    private val action: NavigationEvent
) {
    operator fun invoke(navigationStates: Map<UnitId, NavigationDeviceState>): Boolean {
        if (navigationStates.isEmpty()) {
            return true
        }
        // The action must be NavigationStopped or this cast throws. The empty-map return above
        // skips it.
        val navStopped = action as NavigationEvent.NavigationStopped
        // The stopped device never counts here, even if it is primary.
        navigationStates.forEach { (unitId, deviceState) ->
            if (unitId != navStopped.unitId && deviceState.isPrimaryNavigation) {
                return true
            }
        }
        return false
    }
}
