/*
 * Sends one simultaneous-tracking analytics event built from the tracked lines and device names.
 * It then records in preferences that this event was logged.
 */
package devices.gdi

import analytics.ExploreAnalytics
import analytics.SimultaneousTrackingActivity
import analytics.SimultaneousTrackingDevices
import app.device.UnitId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SimultaneousTrackingLogger(
    private val linesInfo: List<Pair<UnitId, String>>,
    private val service: GdiForegrounderService,
    private val deviceUnitIds: List<UnitId>,
) {
    suspend fun run() {
        // The device names are loaded on the IO dispatcher, and the call suspends until they are
        // ready.
        val devices =
            withContext(Dispatchers.IO) { DeviceNamesForTracking(service, deviceUnitIds).load() }
        // Only each pair's string is used. For example, pairs carrying "Run" and "Bike" give "Run;
        // Bike".
        val activities = linesInfo.joinToString("; ") { it.second }
        service.analyticsTracker.track(
            ExploreAnalytics.Event.SimultaneousTracking,
            SimultaneousTrackingActivity(activities),
            SimultaneousTrackingDevices(devices),
        )
        // The flag is set only after track returns, so an exception while loading names or
        // tracking leaves it unset.
        service.simultaneousTrackingPrefs.setHasLoggedSimultaneousTracking(true)
    }
}
