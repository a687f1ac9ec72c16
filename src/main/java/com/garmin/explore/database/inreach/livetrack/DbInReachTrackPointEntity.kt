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
 * The unique index allows one point per device per millisecond; a second insert with the same unit
 * and timestamp conflicts.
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
/**
 * The id default of 0 lets Room assign a fresh key on insert. Nullable fields map to nullable
 * columns.
 */
data class DbInReachTrackPointEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    override val id: Long = 0,
    @ColumnInfo(name = "unit_id")
    override val deviceUnitId: UnitId,
    @ColumnInfo(name = "latitude_degrees")
    override val latitude: Double?,
    @ColumnInfo(name = "longitude_degrees")
    override val longitude: Double?,
    @ColumnInfo(name = "altitude_meters")
    override val altitudeMeters: Double?,
    @ColumnInfo(name = "timestamp_millis")
    override val timestamp: Date,
    @ColumnInfo(name = "data_type")
    override val dataType: LocationData.DataType,
    @ColumnInfo(name = "session_uuid")
    override val sessionUuid: UUID,
    @ColumnInfo(name = "gps_fix")
    override val gpsFix: GpsFixType?,
    @ColumnInfo(name = "course_degrees")
    override val courseDegrees: Double?,
    @ColumnInfo(name = "speed_mps")
    override val speedMetersPerSecond: Double?,
    @ColumnInfo(name = "tracking_state")
    override val inReachTrackingState: TrackingState?,
    @ColumnInfo(name = "point_type")
    override val inReachPointType: TrackingPointInfo.PointType?
) : InReachTrackPoint {
    companion object
}
