/*
 * Pairs a device unit id with its active-line sync flag, using the same column names as
 * active_lines_settings. It has no @Entity, so Room does not treat it as a table. Equality,
 * hashing and toString cover both fields.
 */
package com.garmin.explore.activeline.database

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import app.device.UnitId

/**
 * deviceUnitId carries no field-level converter, so mapping it depends on UnitIdConverter being
 * registered on RoomActiveLineDatabase.
 */
internal class UnitIdSyncActiveLines(
    @[
        PrimaryKey
        ColumnInfo("deviceUnitId")
    ]
    private val deviceUnitId: UnitId,
    @ColumnInfo("syncActiveLines")
    private val syncActiveLines: Boolean
) {

    fun getDeviceUnitId() = deviceUnitId

    fun getSyncActiveLines() = syncActiveLines

    /**
     * Two instances are equal only when both the unit id and the flag match, the same rule
     * ActiveLineSettingsEntity uses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitIdSyncActiveLines) return false

        if (deviceUnitId != other.deviceUnitId) return false
        if (syncActiveLines != other.syncActiveLines) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceUnitId.hashCode()
        result = 31 * result + syncActiveLines.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnitIdSyncActiveLines(" +
            "deviceUnitId=$deviceUnitId, " +
            "syncActiveLines=$syncActiveLines)"
    }
}
