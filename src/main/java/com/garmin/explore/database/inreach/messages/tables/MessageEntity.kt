/*
 * Room entity for one message row in tblinreachmessages, tied to its thread by threadUuid. The
 * device UnitId is embedded with the device_ prefix, and the received date, modification dates,
 * position, speed, elevation and course may each be null.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GpsFixType

import java.util.Date
import java.util.UUID

/**
 * The composite index on threaduuid, category and status lets a filter on all three use a single
 * index. Its leading column repeats the single threaduuid index.
 */
@Entity(
        tableName = "tblinreachmessages",
        indices = [Index("uuid"), Index("threaduuid"), Index("threaduuid", "category", "status")]
)
data class MessageEntity(
        @PrimaryKey
        @androidx.room.ColumnInfo(name = "uuid")
        val uuid: UUID,

        @Embedded(prefix = "device_")
        val deviceUnitId: UnitId,

        val threadUuid: UUID,
        val category: Int,
        val creationDate: Date,
        val receivedDate: Date?,
        val appModificationDate: Date?,
        val deviceModificationDate: Date?,

        val status: Int,

        val content: String?,
        val gpsFixType: GpsFixType?,
        val positionLat: Double?,
        val positionLon: Double?,
        val speed: Double?,
        val elevation: Double?,
        val course: Double?,

        @get:JvmName("isShouldNotify")
        val shouldNotify: Boolean,
        val presetId: Int?,
        val notificationId: Int?
) {
    companion object
}
