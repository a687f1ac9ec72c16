/*
 * Each emission triggers a location check, and the emitted value itself is never read.
 */
package ui.compose.saved.waypoint

import kotlinx.coroutines.flow.FlowCollector
import location.LocationServicesState
import ui.MainActivity

internal class LocationStateCollector(
    private val fragment: EditWaypointFragment
) : FlowCollector<WaypointIconState?> {

    override suspend fun emit(value: WaypointIconState?) {
        onLocationStateChanged(value)
    }

    suspend fun onLocationStateChanged(value: WaypointIconState?) {
        // When location services are active, the last known point becomes the waypoint's location.
        if (fragment.locationManager.getLocationServicesState() == LocationServicesState.Active) {
            fragment.editWaypointViewModel.setWaypointLocation(
                fragment.locationManager.getLastKnownGeoPoint()
            )
        } else {
            // Otherwise the fragment's request flag is set, and the permission rationale is shown
            // only if the host activity is a MainActivity.
            fragment.locationRequested = true
            (fragment.activity as? MainActivity)?.showLocationPermissionRationale()
        }
    }
}
