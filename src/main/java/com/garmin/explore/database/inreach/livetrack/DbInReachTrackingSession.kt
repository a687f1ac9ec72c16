/*
 * Room entity for table inreach_session; unit_id is the primary key, so each unit keeps at most
 * one session row, and its sync timestamp may be null.
 */
package com.garmin.explore.database.inreach.livetrack

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.device.UnitId
import java.util.Date
import java.util.UUID

@Entity(
    tableName = "inreach_session"
)
data class DbInReachTrackingSession(
    @PrimaryKey
    @ColumnInfo(name = "unit_id")
    val unitId: UnitId,
    @ColumnInfo(name = "session_uuid")
    val sessionUuid: UUID,
    @ColumnInfo(name = "sync_timestamp_millis")
    val syncTimestamp: Date?
) {
    companion object
}
