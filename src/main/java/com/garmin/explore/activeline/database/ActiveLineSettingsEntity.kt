/*
 * Room row in active_lines_settings holding, for each device unit id, a flag saying whether that
 * device's active lines are synced. The unit id goes through UnitIdConverter and is the primary
 * key, so a device has at most one row. Migration 2→3 creates the table with these same two
 * columns.
 */
package com.garmin.explore.activeline.database

import com.garmin.explore.database.common.UnitIdConverter
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.device.UnitId

@Entity(
    tableName = "active_lines_settings"
)
/**
 * The fields are private, so Room reaches them through getDeviceUnitId and getSyncActiveLines.
 * Renaming those getters breaks the column mapping.
 */
internal class ActiveLineSettingsEntity(
    @[
        PrimaryKey
        ColumnInfo(name = "deviceUnitId")
        TypeConverters(UnitIdConverter::class)
    ]
    private val deviceUnitId: UnitId,

    @ColumnInfo(name = "syncActiveLines")
    private val syncActiveLines: Boolean
) {

    fun getDeviceUnitId() = deviceUnitId

    fun getSyncActiveLines() = syncActiveLines

    /**
     * Equality and hashCode both use both fields, so two rows for the same device with different
     * flags are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActiveLineSettingsEntity) return false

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
        return "ActiveLineSettingsEntity(deviceUnitId=$deviceUnitId, syncActiveLines=$syncActiveLines)"
    }
}
