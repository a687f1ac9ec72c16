package devices.gdi

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

/**
 * Syncs the tracking events feature
 *
 * @property service the Foreground Service to run the sync in
 * @property unitId unitId of the device being synced
 */
internal class TrackingSyncTask(
    private val service: GdiForegrounderService,
    private val unitId: UnitId
) {

    /**
     * Background location is switched on only while the unit reports the TRACKING_EVENT
     * capability. Otherwise it is switched off.
     */
    suspend fun syncTrackingEvent() {
        val enabled = service.unitStatusRepository.getItems(unitId)
            .contains(ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT)
        service.deviceLocationTracker.setBackgroundLocation(unitId, enabled)
    }
}
