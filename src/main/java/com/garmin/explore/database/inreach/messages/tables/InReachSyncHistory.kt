package com.garmin.explore.database.inreach.messages.tables

/**
 * Table and column names of the per-unit message sync start.
 */
object InReachSyncHistory {
    const val TableName = "sync_history"
    const val DeviceUnitId = "unit_id"
    const val MessageSyncStartTime = "message_sync_start"
}
