/*
 * Turns a batch of location reports from one unit into stored asset positions. handleBatch maps
 * each report's tracking index to a tracked device through the handheld's asset list, and builds
 * points with createLocationEntry. It drops reports that match no asset or lack usable data. The
 * newest point per device updates that device's latest-location stats, then every kept point is
 * inserted as a location record.
 */
package com.garmin.explore.sync.assetTracking

import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import app.device.UnitId
import tracking.AssetTrackingPoint
import app.tracking.HandheldTrackedDeviceDao
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import tracking.toLatestLocation
import tracking.toLocationRecord

class AssetTrackingPointSyncReceiverImpl(
    private val trackedDeviceDao: TrackedDeviceDao,
    private val trackedDeviceLocationDao: ServiceProvider,
    private val handheldTrackedDeviceDao: HandheldTrackedDeviceDao
) : LocationServiceClient.LocationBatchHandler {
    override suspend fun handleBatch(
        unitId: UnitId,
        locations: List<LocationData>
    ) {
        val handheldDevices = handheldTrackedDeviceDao.getTrackedDevices(unitId)

        // Keyed by assetId so that a report's tracking index, converted to Int, can be looked up.
        val deviceMapping = handheldDevices.associate {
            it.assetId to it.trackedDeviceUnitId
        }

        // A report yields nothing when its index matches no asset here or when createLocationEntry
        // rejects it, so entities may be shorter than locations, or empty.
        val entities = locations.mapNotNull { data ->
            val deviceId = data.trackingEventExtension?.trackingEventPointInfo?.trackingIndex?.toInt()
            val entityUnitUd = deviceMapping[deviceId] ?: return@mapNotNull null
            createLocationEntry(data, entityUnitUd)
        }

        entities
            .keepLatestPerDevice()
            .forEach { (unitId, locationPoint) ->
                val deviceDaoModel = locationPoint.toLatestLocation()
                trackedDeviceDao.updateTrackedDeviceByUnitIdWithLocationStats(
                    unitId,
                    deviceDaoModel
                )
            }

        // History gets every kept point, not just the latest per device; an empty batch passes an
        // empty array.
        trackedDeviceLocationDao.insert(
            entities.map {
                it.toLocationRecord()
            }
                .toTypedArray()
        )
    }

    /**
     * Keeps, per unitId, the point with the strictly later timestamp, so on equal timestamps the
     * one seen first stays: points at 10:00, 10:05 and 10:05 keep the first 10:05.
     */
    private fun List<AssetTrackingPoint>.keepLatestPerDevice(): Map<UnitId, AssetTrackingPoint> {
        return this.fold(mutableMapOf()) { acc, e ->
            val current = acc[e.unitId]
            acc[e.unitId] = when {
                current == null -> e
                e.timestamp.after(current.timestamp) -> e
                else -> current
            }
            acc
        }
    }

    private fun createLocationEntry(
        data: LocationData,
        entityUnitUd: UnitId
    ): AssetTrackingPoint? {
        val pointInfo = data.trackingEventExtension?.trackingEventPointInfo ?: return null
        // Later, toInt().toUByte() keeps only the low eight bits, so an index of 300 is stored as
        // 44.
        val deviceId = pointInfo.trackingIndex ?: return null
        // -180.0 marks a missing coordinate
        if (data.point == null || data.point?.latitude == -180.0 || data.point?.longitude == -180.0 || data.timestamp == null) return null
        // Position, timestamp and trackingEventExtension were checked non-null above. The battery
        // level falls back to -1 when absent.
        return AssetTrackingPoint(
            entityUnitUd,
            deviceId.toInt().toUByte(),
            pointInfo.assetState,
            data.point!!.latitude,
            data.point!!.longitude,
            data.timestamp!!,
            batteryLevel = pointInfo.batteryState ?: -1,
            gpsStrength = pointInfo.gpsState
        )
    }
}
