/*
 * One stored location row for a tracked unit, with its coordinates and two timestamps.
 */
package app.tracking

import app.device.UnitId
import java.util.Date

data class TrackedDeviceLocationDaoModel(
    val rowId: Long = 0,
    val trackedDeviceUnitId: UnitId,
    val createdTimestamp: Date,
    val serverTimestamp: Date,
    val longitude: Double,
    val latitude: Double,
)
