/*
 * Room entity for one stored tracking point in table inreach_point. It is also the
 * InReachTrackPoint implementation that callers get back. Each constructor property maps to a
 * column. The Date and enum columns rely on the type converters registered on
 * RoomLiveTrackDatabase. The getters return the stored values as they are, so null position,
 * course, speed and fix values pass straight through.
 */
package com.garmin.explore.database.inreach.livetrack

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.devicedefs.smart.TrackingPointInfo
import com.garmin.explore.devicedefs.smart.TrackingState
import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * The unique index allows only one point per unit per timestamp, so a second point for the same
 * unit at the same millisecond breaks the constraint. Its name and columns must match the index
 * that MIGRATION_1_2 creates.
 */
@Entity(
    tableName = "inreach_point",
    indices = [
        Index(
            "unit_id",
            "timestamp_millis",
            unique = true
        )
    ]
)
data class DbInReachTrackPointEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private val id: Long = 0,
    @ColumnInfo(name = "unit_id")
    private val unitId: UnitId,
    @ColumnInfo(name = "latitude_degrees")
    val latitudeDegrees: Double?,
    @ColumnInfo(name = "longitude_degrees")
    val longitudeDegrees: Double?,
    @ColumnInfo(name = "altitude_meters")
    val altitudeMeters: Double?,
    @ColumnInfo(name = "timestamp_millis")
    private val timestamp: Date,
    @ColumnInfo(name = "data_type")
    private val dataType: LocationData.DataType,
    @ColumnInfo(name = "session_uuid")
    private val sessionUuid: UUID,
    @ColumnInfo(name = "gps_fix")
    private val gpsFix: GpsFixType?,
    @ColumnInfo(name = "course_degrees")
    val courseDegrees: Double?,
    @ColumnInfo(name = "speed_mps")
    val speedMps: Double?,
    @ColumnInfo(name = "tracking_state")
    private val trackingState: TrackingState?,
    @ColumnInfo(name = "point_type")
    private val pointType: TrackingPointInfo.PointType?
) : InReachTrackPoint {
    /**
     * The id stays 0 until Room inserts the row and autoGenerate assigns a real one.
     */
    override fun getId() = id
    override fun getUnitId() = unitId
    override fun getLatitude() = latitudeDegrees
    override fun getLongitude() = longitudeDegrees
    override fun getAltitude() = altitudeMeters
    override fun getTimestamp() = timestamp
    override fun getDataType() = dataType
    override fun getSessionUuid() = sessionUuid
    override fun getGpsFix() = gpsFix
    override fun getCourse() = courseDegrees
    override fun getSpeed() = speedMps
    override fun getTrackingState() = trackingState
    override fun getPointType() = pointType

    companion object
}
