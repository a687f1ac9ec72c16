/*
 * Implements HandheldTrackedDeviceDao over the nested RoomDao, which RoomAssetTrackingDatabase
 * exposes, by converting between HandheldTrackedDevice and HandheldTrackedDeviceEntity. Reads
 * fetch entities by handheld UnitId and map each one to the domain type. Upserts convert the whole
 * list first and pass it to saveAll in a single call. Neither method does anything beyond this
 * conversion.
 */
package com.garmin.assettracking.database

import app.device.UnitId
import app.tracking.HandheldTrackedDevice
import app.tracking.HandheldTrackedDeviceDao

class HandheldTrackedDeviceDaoImpl(private val roomDao: RoomDao) : HandheldTrackedDeviceDao {

    override suspend fun getTrackedDevices(unitId: UnitId): List<HandheldTrackedDevice> {
        val handheldTrackedDeviceEntities = roomDao.findByHandheldUnitId(unitId)

        return handheldTrackedDeviceEntities.map { it.toHandheldTrackedDevice() }
    }

    override suspend fun upsert(handheldTrackedDevices: List<HandheldTrackedDevice>) {
        val handheldTrackedDeviceEntities = handheldTrackedDevices.map { it.toHandheldTrackedDeviceEntity() }

        return roomDao.saveAll(handheldTrackedDeviceEntities)
    }

    interface RoomDao {

        suspend fun findByHandheldUnitId(unitId: UnitId): List<HandheldTrackedDeviceEntity>

        suspend fun saveAll(handheldTrackedDeviceEntities: List<HandheldTrackedDeviceEntity>)
    }
}
