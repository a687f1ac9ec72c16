/*
 * Room row of the device_capabilities table: one row per UnitId primary key, holding a MAC address
 * string and the capabilities stored as a raw BLOB.
 */
package com.garmin.device.pairing.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.device.UnitId

@Entity(tableName = "device_capabilities")
data class ConnectDeviceCapabilitiesDbEntity internal constructor(

        @PrimaryKey
        val unitId: UnitId,

        @ColumnInfo(name = "mac_address")
        val macAddress: String,

        @ColumnInfo(name = "capabilities_asn", typeAffinity = ColumnInfo.BLOB)
        val capabilities: ByteArray
)
