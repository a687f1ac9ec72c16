/*
 * Extracts only the location provider from each location update, discarding the rest of the
 * update.
 */
package ui.map

import location.LocationInfo
import location.LocationProvider

private object ResumeLocationProvider : (LocationInfo) -> LocationProvider {
    @JvmStatic
    private fun getLocationProvider(it: LocationInfo): LocationProvider {
        return it.locationProvider
    }

    override fun invoke(p1: LocationInfo): LocationProvider =
        getLocationProvider(p1)
}
