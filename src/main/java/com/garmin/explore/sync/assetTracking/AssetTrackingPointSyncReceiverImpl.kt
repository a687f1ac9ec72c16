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

internal class AssetTrackingPointSyncReceiverImpl(
    private val trackedDeviceDao: TrackedDeviceDao,
    private val trackedDeviceLocationDao: ServiceProvider,
    private val handheldTrackedDeviceDao: HandheldTrackedDeviceDao
) : LocationServiceClient.LocationBatchHandler {
    override suspend fun receiveAssetTrackingPoints(
        unitId: UnitId,
        locationData: List<LocationData>
    ) {
        val handheldDevices = handheldTrackedDeviceDao.getTrackedDevices(unitId)

        val deviceMapping = handheldDevices.associate {
            it.deviceId to it.trackedUnitId
        }

        val entities = locationData.mapNotNull { data ->
            val deviceId = data.trackingEventExtension?.pointInfo?.deviceId?.toInt()
            // Points whose device id has no tracked unit under this unitId are dropped here,
            // before any lookup or write.
            val entityUnitUd = deviceMapping[deviceId] ?: return@mapNotNull null
            createLocationEntry(data, entityUnitUd)
        }

        entities
            .keepLatestPerDevice()
            .forEach { (unitId, locationPoint) ->
                val deviceDaoModel = locationPoint.toLatestLocation()
                trackedDeviceDao.updateLatestLocation(
                    unitId,
                    deviceDaoModel
                )
            }

        // Every accepted point is stored as history, not only the latest one per unit.
        trackedDeviceLocationDao.insert(
            *entities.map {
                it.toLocationRecord()
            }
                .toTypedArray()
        )
    }

    /**
     * For each tracked unit, keeps the point with the latest timestamp. On equal timestamps the
     * point seen first stays, because after() is strict.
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
        // Returns null when the point has no device id, no position, no timestamp, or a coordinate
        // at the -180.0 marker. Such points are skipped entirely.
        val deviceId = data.trackingEventExtension?.pointInfo?.deviceId ?: return null
        // -180.0 marks a missing coordinate
        if (data.position == null || data.position?.latitude == -180.0 || data.position?.longitude == -180.0 || data.timestamp == null) return null
        // Position, timestamp and trackingEventExtension were checked non-null above. Energy falls
        // back to -1 when absent, and accuracy is never set.
        return AssetTrackingPoint(
            entityUnitUd,
            deviceId.toUByte(),
            data.trackingEventExtension!!.pointInfo.assetState,
            data.position!!.latitude,
            data.position!!.longitude,
            data.timestamp!!,
            energy = data.trackingEventExtension!!.pointInfo.energy ?: -1,
            numSatellites = data.trackingEventExtension!!.pointInfo.numSatellites,
            accuracy = null,
            temperature = data.trackingEventExtension!!.pointInfo.temperature
        )
    }
}
