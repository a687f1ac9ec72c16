/*
 * Maps a message uuid to the device unit id that provided it, keyed on the pair so a uuid can
 * appear once per device.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import app.device.UnitId
import java.util.UUID

@Entity(
    tableName = InReachSuids.TableName,
    primaryKeys = [InReachSuids.Uuid, InReachSuids.MessageProviderUnitId],
    indices = [
        Index(
            value = [InReachSuids.MessageProviderUnitId, InReachSuids.Uuid],
            name = "idx_${InReachSuids.TableName}_${InReachSuids.MessageProviderUnitId}_${InReachSuids.Uuid}",
            unique = true
        )
    ])
data class DbMessageId(
    @ColumnInfo(name = InReachSuids.Uuid) val uuid: UUID,
    @ColumnInfo(name = InReachSuids.MessageProviderUnitId) val deviceUnitId: UnitId) {
    companion object
}
