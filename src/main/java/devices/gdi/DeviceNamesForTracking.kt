/*
 * Loads device names for event tracking for the given units through the service's name helper.
 */
package devices.gdi

import app.device.UnitId

class DeviceNamesForTracking(
    private val service: GdiForegrounderService,
    private val deviceUnitIds: List<UnitId>
) {
    suspend fun load() = service.deviceNameHelper.getDevicesNamesForEventTracking(
        deviceUnitIds
    )
}
