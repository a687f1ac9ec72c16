/*
 * Holds one device's sync state: times and last result for general and InReach syncs, historical
 * sync progress, and the last InReach contact sync.
 */
package app.library.entity

import app.device.UnitId
import com.garmin.explore.library.datastore.DeviceSyncResult
import java.util.Date

data class DeviceEntity(
    val unitId: UnitId,
    val lastSuccessfulSync: Date? = null,
    val lastFailedSync: Date? = null,
    val lastSyncResult: DeviceSyncResult = DeviceSyncResult.UNKNOWN,
    val lastSuccessfulInReachSync: Date? = null,
    val lastFailedInReachSync: Date? = null,
    val lastInReachSyncResult: DeviceSyncResult = DeviceSyncResult.UNKNOWN,

    val lastHistoricalSyncTimestamp: Date = Date(0),

    val historicalSyncSuccessful: Boolean = false,

    val lastSuccessfulInReachContactSync: Date? = null
)
