/*
 * Holds the time message syncing started for each device. The unit id is the primary key, so each
 * device has at most one row.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.device.UnitId
import java.util.Date

@Entity(tableName = InReachSyncHistory.TableName)
data class InReachSyncHistoryEntity(
    @PrimaryKey
    @ColumnInfo(name = InReachSyncHistory.DeviceUnitId)
    val unitId: UnitId,

    @ColumnInfo(name =  InReachSyncHistory.MessageSyncStartTime)
    val messageSyncStart: Date) {
    companion object
}
