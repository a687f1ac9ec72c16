/*
 * Database row tying a handheld unit and asset number to a tracked unit.
 */
package com.garmin.assettracking.database

import app.device.UnitId

data class HandheldTrackedDeviceEntity(
    val handheldUnitId: UnitId,
    val assetId: Int,
    val trackedDeviceUnitId: UnitId
)
