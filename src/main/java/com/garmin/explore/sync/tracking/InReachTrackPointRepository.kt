/*
 * Converts batches of device location samples into InReachTrackPoint rows and stores them through
 * the DAO. It also forwards tracking sync timestamps to the same DAO. submitBatch maps each
 * LocationData through toTrackPoint. Samples without a timestamp, data type or session UUID are
 * dropped, and the rest go to the DAO in one addPoints call.
 */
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

    override suspend fun submitBatch(unitId: UnitId, points: List<LocationData>) {
        // Incomplete samples are skipped rather than failing the batch: a batch of 5 where 2 lack
        // a session UUID stores 3 rows. A fully incomplete batch still calls addPoints, with an
        // empty list.
        inReachTrackPointDao.addPoints(points.mapNotNull { it.toTrackPoint(unitId) })
    }

    /**
     * Inserts a single item into the tracking points table.
     */
    override suspend fun insertTrackingPoint(unitId: UnitId, sessionUuid: UUID, date: Date) {
        // Nothing is built from LocationData here; the DAO's updateSyncTimestamp receives the
        // unit, the session and the date.
        inReachTrackPointDao.updateSyncTimestamp(unitId, sessionUuid, date)
    }

    fun LocationData.toTrackPoint(unitId: UnitId): InReachTrackPoint? {
        // The three required properties are copied into locals so the null check below can
        // smart-cast them to non-null for the call.
        val thisTime = timestamp
        val thisType = dataType
        val thisUuid = sessionUuid
        if (thisTime == null || thisType == null || thisUuid == null) return null
        // Position, altitude, fix, course, speed and the tracking extension's state and type can
        // each be null and pass through as they are.
        return InReachTrackPoint.DEFAULT.createInReachTrackPoint(
            deviceUnitId = unitId,
            latitude = point?.latitude,
            longitude = point?.longitude,
            altitude = altitude,
            timestamp = thisTime,
            dataType = thisType,
            sessionUuid = thisUuid,
            gpsFix = gpsFix,
            course = course,
            speed = speed,
            trackingState = inReachTrackingExtension?.trackingPointInfo?.state,
            pointType = inReachTrackingExtension?.trackingPointInfo?.type
        )
    }
}
