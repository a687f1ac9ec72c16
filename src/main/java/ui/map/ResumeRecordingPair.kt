/*
 * Packs a location provider and a recording flag into a Pair, provider first and flag second, so
 * destructuring keeps that order.
 */
package ui.map

import location.LocationProvider

private object ResumeRecordingPair : (LocationProvider, Boolean) -> Pair<LocationProvider, Boolean> {
    @JvmStatic
    private fun toPair(
        locationProvider: LocationProvider,
        isCurrentlyRecording: Boolean,
    ): Pair<LocationProvider, Boolean> {
        return locationProvider to isCurrentlyRecording
    }

    override fun invoke(p1: LocationProvider, p2: Boolean): Pair<LocationProvider, Boolean> =
        toPair(p1, p2)
}
