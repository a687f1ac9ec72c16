/*
 * Converts between the InReachTrackPoint interface and its Room entity, and fixes the integers
 * that enum columns hold in the database. The factory and the conversion both build
 * DbInReachTrackPointEntity with the id left at its default. The dbIntValue mappings feed the enum
 * type converters.
 */
package com.garmin.explore.database.inreach.livetrack

import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.explore.devicedefs.smart.LocationData.DataType
import com.garmin.explore.devicedefs.smart.TrackingPointInfo.PointType
import com.garmin.explore.devicedefs.smart.TrackingState
import app.device.UnitId
import java.util.Date
import java.util.UUID

fun InReachTrackPoint.Defaults.createInReachTrackPoint(
    deviceUnitId: UnitId,
    latitude: Double?,
    longitude: Double?,
    altitude: Double?,
    timestamp: Date,
    dataType: DataType,
    sessionUuid: UUID,
    gpsFix: GpsFixType?,
    course: Double?,
    speed: Double?,
    trackingState: TrackingState?,
    pointType: PointType?
): InReachTrackPoint {
    // The id is left at 0, so a point built here gets its row id only when Room inserts it.
    return DbInReachTrackPointEntity(
        unitId = deviceUnitId,
        latitudeDegrees = latitude,
        longitudeDegrees = longitude,
        altitudeMeters = altitude,
        timestamp = timestamp,
        dataType = dataType,
        sessionUuid = sessionUuid,
        gpsFix = gpsFix,
        courseDegrees = course,
        speedMps = speed,
        trackingState = trackingState,
        pointType = pointType
    )
}

// Integer values as stored in the database columns
internal fun GpsFixType.dbIntValue(): Int {
    // These numbers are what persisted rows contain; for example, THREE_D is written as 4, and
    // renumbering a case would change the meaning of existing rows. The when has no else branch,
    // so a new enum case fails to compile until it gets a number.
    return when (this) {
        GpsFixType.FORCE_NO_SOLUTION -> 0
        GpsFixType.NO_SOLUTION -> 1
        GpsFixType.DEAD_RECKONING -> 2
        GpsFixType.TWO_D -> 3
        GpsFixType.THREE_D -> 4
        GpsFixType.TWO_D_DIFFERENTIAL -> 5
        GpsFixType.THREE_D_DIFFERENTIAL -> 6
    }
}

internal fun DataType.dataTypeToDbInt(): Int {
    // Same rule as dbIntValue: the number is the persisted value, for example INREACH_TRACKING is
    // 3.
    return when (this) {
        DataType.SIGNIFICANT_LOCATION -> 0
        DataType.GENERAL_LOCATION -> 1
        DataType.REALTIME_TRACKING -> 2
        DataType.INREACH_TRACKING -> 3
        DataType.TRACKING_EVENT -> 4
    }
}

internal fun PointType.dbIntValue(): Int {
    return when (this) {
        PointType.START -> 0
        PointType.NORMAL -> 1
        PointType.STOP -> 2
    }
}

internal fun TrackingState.dbIntValue(): Int {
    return when (this) {
        TrackingState.Off -> 0
        TrackingState.Normal -> 1
        TrackingState.Emergency -> 2
    }
}

fun InReachTrackPoint.toInReachTrackPointEntity(): DbInReachTrackPointEntity {
    // An entity is returned as it is and keeps its id. Any other implementation is copied field by
    // field into a new entity with id 0, so Room treats it as unsaved and assigns an id on insert.
    return when (this) {
        is DbInReachTrackPointEntity -> this
        else -> {
            DbInReachTrackPointEntity(
                unitId = unitId,
                latitudeDegrees = latitude,
                longitudeDegrees = longitude,
                altitudeMeters = altitude,
                timestamp = timestamp,
                dataType = dataType,
                sessionUuid = sessionUuid,
                gpsFix = gpsFix,
                courseDegrees = course,
                speedMps = speed,
                trackingState = trackingState,
                pointType = pointType
            )
        }
    }
}
