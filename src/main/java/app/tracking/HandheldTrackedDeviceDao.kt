package app.tracking

import app.device.UnitId

/**
 * Stores which devices each handheld tracks.
 */
interface HandheldTrackedDeviceDao {

    suspend fun getTrackedDevices(unitId: UnitId): List<HandheldTrackedDevice>

    suspend fun upsert(handheldTrackedDevices: List<HandheldTrackedDevice>)
}
