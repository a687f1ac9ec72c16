/*
 * Room row for one recorded position in the point table. It links to its line through LINE_UUID
 * and to its device through UNIT_ID. Position and timestamp are required, while altitude, course,
 * speed, both accuracies and the fix type may be null. Equality compares Doubles with compareTo so
 * that it agrees with hashCode.
 */
package com.garmin.explore.activeline.database

import com.garmin.explore.database.common.UuidConverter
import com.garmin.explore.database.common.UnitIdConverter
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * No foreign key ties LINE_UUID to active_line, so the database itself neither checks that the
 * line exists nor removes a line's points.
 */
@Entity(
    tableName = "point",
)
/**
 * All fields are private, so Room reads each column through the matching get… method below. Those
 * method names must stay in step with the field names.
 */
internal class RealtimeTrackingPointEntity(
    @[
        PrimaryKey
        ColumnInfo(name = "POINT_UUID")
        TypeConverters(UuidConverter::class)
    ]
    private val pointUuid: UUID,

    @[
        ColumnInfo(name = "LINE_UUID")
        TypeConverters(UuidConverter::class)
    ]
    private val lineUuid: UUID,

    @[
        ColumnInfo(name = "UNIT_ID")
        TypeConverters(UnitIdConverter::class)
    ]
    private val deviceUnitId: UnitId,

    @ColumnInfo(name = "POSITION_LAT")
    private val positionLat: Double,
    @ColumnInfo(name = "POSITION_LON")
    private val positionLon: Double,
    @ColumnInfo(name = "TIMESTAMP")
    private val timestamp: Date,
    @ColumnInfo(name = "ALTITUDE")
    private val altitude: Double?,
    @ColumnInfo(name = "COURSE")
    private val course: Double?,
    @ColumnInfo(name = "SPEED")
    private val speed: Double?,
    @ColumnInfo(name = "VERTICAL_ACCURACY")
    private val verticalAccuracy: Double?,
    @ColumnInfo(name = "HORIZONTAL_ACCURACY")
    private val horizontalAccuracy: Double?,
    @ColumnInfo(name = "GPS_FIX_TYPE")
    private val gpsFixType: Int?,
) {

    fun getPointUuid() = pointUuid

    fun getLineUuid() = lineUuid

    fun getDeviceUnitId() = deviceUnitId

    fun getPositionLat() = positionLat

    fun getPositionLon() = positionLon

    fun getTimestamp() = timestamp

    fun getAltitude() = altitude

    fun getCourse() = course

    fun getSpeed() = speed

    fun getVerticalAccuracy() = verticalAccuracy

    fun getHorizontalAccuracy() = horizontalAccuracy

    fun getGpsFixType() = gpsFixType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeTrackingPointEntity) return false

        if (pointUuid != other.pointUuid) return false
        if (lineUuid != other.lineUuid) return false
        if (deviceUnitId != other.deviceUnitId) return false
        // Plain == on Double uses IEEE rules, under which 0.0 == -0.0 and NaN != NaN, while
        // Double.hashCode follows the bit pattern. compareTo instead treats 0.0 and -0.0 as
        // different and NaN as equal to NaN, which keeps equals consistent with hashCode.
        if (positionLat.compareTo(other.positionLat) != 0) return false
        if (positionLon.compareTo(other.positionLon) != 0) return false
        // Date equality compares millisecond values, so two points recorded within the same
        // millisecond share a timestamp.
        if (timestamp != other.timestamp) return false
        // Nullable Doubles are compared with compareTo too, so they follow the same NaN and
        // signed-zero rules as hashCode.
        if (!sameValue(altitude, other.altitude)) return false
        if (!sameValue(course, other.course)) return false
        if (!sameValue(speed, other.speed)) return false
        if (!sameValue(verticalAccuracy, other.verticalAccuracy)) return false
        if (!sameValue(horizontalAccuracy, other.horizontalAccuracy)) return false
        // gpsFixType is compared with plain equals because Int has none of the NaN or signed-zero
        // cases.
        if (gpsFixType != other.gpsFixType) return false

        return true
    }

    /**
     * A null matches only another null, so a missing altitude never equals a recorded 0.0. Two
     * non-null values go through compareTo, so 0.0 and -0.0 differ.
     */
    private fun sameValue(a: Double?, b: Double?): Boolean =
        if (a == null || b == null) a == b else a.compareTo(b) == 0

    /**
     * Combines all twelve fields with the 31 multiplier, and each null field adds 0. For example,
     * two points that differ only by a null versus a 0.0 altitude compare unequal, as sameValue
     * requires.
     */
    override fun hashCode(): Int {
        var result = pointUuid.hashCode()
        result = 31 * result + lineUuid.hashCode()
        result = 31 * result + deviceUnitId.hashCode()
        result = 31 * result + positionLat.hashCode()
        result = 31 * result + positionLon.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (course?.hashCode() ?: 0)
        result = 31 * result + (speed?.hashCode() ?: 0)
        result = 31 * result + (verticalAccuracy?.hashCode() ?: 0)
        result = 31 * result + (horizontalAccuracy?.hashCode() ?: 0)
        result = 31 * result + (gpsFixType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RealtimeTrackingPointEntity(" +
            "pointUuid=$pointUuid, " +
            "lineUuid=$lineUuid, " +
            "deviceUnitId=$deviceUnitId, " +
            "positionLat=$positionLat, " +
            "positionLon=$positionLon, " +
            "timestamp=$timestamp, " +
            "altitude=$altitude, " +
            "course=$course, " +
            "speed=$speed, " +
            "verticalAccuracy=$verticalAccuracy, " +
            "horizontalAccuracy=$horizontalAccuracy, " +
            "gpsFixType=$gpsFixType)"
    }
}
