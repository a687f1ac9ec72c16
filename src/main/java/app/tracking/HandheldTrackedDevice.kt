package app.tracking

import app.device.UnitId

/**
 * Links a handheld's asset id to the unit id of the device it tracks.
 */
data class HandheldTrackedDevice(
    val handheldUnitId: UnitId,
    val assetId: Int,
    val trackedDeviceUnitId: UnitId
)
