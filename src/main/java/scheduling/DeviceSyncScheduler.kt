package scheduling

import app.device.UnitId

/**
 * Schedules a device sync for a unit at the given device address. One interface for the names
 * that the callers use (`s7.`, `app.sync.`, `com.garmin.explore.devicesync.DeviceSyncScheduler`);
 * `sync.SyncStarter` implements it.
 */
interface DeviceSyncScheduler {
    fun scheduleDeviceSync(unitId: UnitId, deviceAddress: String)
}
