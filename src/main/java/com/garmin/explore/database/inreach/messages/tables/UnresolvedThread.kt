/*
 * Holds at most one pending thread per device unit id, since that id is the primary key, along
 * with an emergency flag and optional recipients.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.device.UnitId
import java.util.EnumSet

@Entity(tableName = UnResolvedThreads.TableName)
data class UnresolvedThread(
    @ColumnInfo(UnResolvedThreads.AddressSourceUnitId) @PrimaryKey val deviceUnitId: UnitId,
    @ColumnInfo(UnResolvedThreads.IsEmergencyThread) val isEmergency: Boolean,
    @ColumnInfo(UnResolvedThreads.Addresses) val addresses: Addresses? = null,
    @ColumnInfo(UnResolvedThreads.PresetId) val presetId: Int? = null,
    @ColumnInfo(UnResolvedThreads.SpecialAddresses) val specialAddresses: EnumSet<SpecialAddress>? = null,
    @ColumnInfo(UnResolvedThreads.UnresolvedAddresses) val unresolvedAddresses: AddressSet? = null
)
