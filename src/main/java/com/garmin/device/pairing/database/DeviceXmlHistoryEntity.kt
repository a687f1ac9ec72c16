/*
 * Room row of device_xml_history, which keeps one Long timestamp per device because the UnitId
 * column is the primary key.
 */
package com.garmin.device.pairing.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.device.UnitId

@Entity(tableName = "device_xml_history")
data class DeviceXmlHistoryEntity internal constructor(
    @PrimaryKey
    val deviceUnitId: UnitId,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long
) {
    companion object
}
