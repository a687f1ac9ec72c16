/*
 * Database row for one position fix of a tracked unit, with creation and server times and
 * longitude before latitude.
 */
package com.garmin.assettracking.database

import app.device.UnitId
import java.util.Date

data class TrackedDeviceLocationEntity(
    var rowId: Long,
    val trackedDeviceUnitId: UnitId,
    val createdTimestamp: Date,
    val serverTimestamp: Date,
    val longitude: Double,
    val latitude: Double
)
