/*
 * Ends the sync session for the given unit, or for the current device when unitId is null.
 */
package devices.gdi

import app.device.UnitId

internal class SkipSyncTask(private val unitId: UnitId?, private val service: GdiForegrounderService) {
    suspend fun skipSync() {
        when {
            unitId != null -> service.deviceSyncService.stopSyncSessionForUnit(unitId)
            else -> service.deviceSyncService.stopSessionForCurrentDevice()
        }
    }
}
