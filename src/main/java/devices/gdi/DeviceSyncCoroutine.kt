/*
 * Holds one unit's sync request and runs it as a suspending call through the service's device
 * adapter.
 */
package devices.gdi

import app.device.UnitId

class DeviceSyncCoroutine(
    private val service: GdiForegrounderService,
    private val unitId: UnitId,
    private val appInForeground: Boolean,
) {
    suspend fun run() {
        service.deviceAdapter.syncDevices(unitId, appInForeground)
    }
}
