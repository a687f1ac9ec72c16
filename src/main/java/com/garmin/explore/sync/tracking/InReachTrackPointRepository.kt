package com.garmin.explore.sync.tracking

import app.device.UnitId
import com.garmin.explore.database.inreach.livetrack.InReachTrackPoint
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.explore.database.inreach.livetrack.createInReachTrackPoint
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.devicedefs.smart.LocationData
import java.util.Date
import java.util.UUID

/**
 * Stores location data received from a device as [InReachTrackPoint] rows.
 *
 * This class can be thought of as plugging the gap between `device-interaction`'s compatible types,
 * and `database` tables.
 */
class InReachTrackPointRepository(
    val inReachTrackPointDao: InReachTrackPointDao
) : TrackingPointInserter, LocationServiceClient.LocationBatchSink {

    /**
     * Points missing a timestamp, data type or uuid are dropped, not stored. A batch where every
     * point is invalid still calls insertPoints, with an empty list.
     */
    override suspend fun saveLocations(unitId: UnitId, points: List<LocationData>) {
        inReachTrackPointDao.insertPoints(points.mapNotNull { it.toTrackPoint(unitId) })
    }

    /**
     * Inserts a single item into the tracking points table.
     */
    override suspend fun insertTrackingPoint(unitId: UnitId, sessionUuid: UUID, date: Date) {
        inReachTrackPointDao.insertSessionPoint(unitId, sessionUuid, date)
    }

    /**
     * Returns null only when timestamp, dataType or uuid is null. Position, altitude, fix type,
     * course, speed and tracking-extension fields may each be null and are passed through as null.
     */
    fun LocationData.toTrackPoint(unitId: UnitId): InReachTrackPoint? {
        // Copied into locals so the null check below smart-casts them to non-null for the call.
        val thisTime = timestamp
        val thisType = dataType
        val thisUuid = uuid
        if (thisTime == null || thisType == null || thisUuid == null) return null
        return InReachTrackPoint.DEFAULT.createInReachTrackPoint(
            unitId = unitId,
            lat = point?.latitude,
            lon = point?.longitude,
            elevation = altitude,
            timestamp = thisTime,
            pointType = thisType,
            uuid = thisUuid,
            fixType = fixType,
            trackHeading = course,
            speed = speed,
            trackingState = trackingExtension?.info?.trackingState,
            trackingPointType = trackingExtension?.info?.pointType
        )
    }
}
