package com.garmin.explore.library.database.dao

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncCapability
import com.garmin.explore.library.database.dbIntValue
import app.device.UnitId
import io.reactivex.Flowable
import io.reactivex.Observable
import app.library.entity.DeviceEntity
import app.library.entity.ExploreSyncDao
import app.library.entity.SyncCapabilityEntity

class DeviceDaoImpl(
    private val roomDao: DeviceRoomDao
) : ExploreSyncDao {

    interface DeviceRoomDao {

        fun getSyncCapabilitiesRx(unitId: UnitId): Flowable<List<SyncCapabilityEntity>>

        fun getSyncCapabilities(unitId: UnitId): List<SyncCapabilityEntity>

        fun getDevices(): Flowable<List<DeviceEntity>>

        fun getDevice(unitId: UnitId): DeviceEntity?

        suspend fun loadDeviceSuspended(unitId: UnitId): DeviceEntity?

        fun upsertDevice(device: DeviceEntity)

        suspend fun upsertDeviceSuspended(device: DeviceEntity)

        fun insertSyncCapabilities(capabilities: List<SyncCapabilityEntity>)

        fun deleteUnitLines(unitId: UnitId)

        fun deleteForUnit(unitId: UnitId)

        fun deleteCapabilitiesForUnit(unitId: UnitId)

        suspend fun deleteCapabilitiesSuspended(unitId: UnitId)

        fun deleteLinesForUnit(unitId: UnitId)

        fun deleteAllDevices()

        fun deleteAllCapabilities()

        suspend fun deleteUnitDevicesSuspended(unitId: UnitId): Int

        /**
         * Capability rows are deleted before the device rows, and the count returned by the second
         * call is dropped.
         */
        suspend fun deleteDeviceSuspended(unitId: UnitId) {
            deleteCapabilitiesSuspended(unitId)
            deleteUnitDevicesSuspended(unitId)
        }

        /**
         * Removes the unit's capabilities and lines, but its device row stays.
         */
        fun deleteByUnitId(unitId: UnitId) {
            deleteCapabilitiesForUnit(unitId)
            deleteLinesForUnit(unitId)
        }

        fun getLineSyncCapableDevicesRx(
            capability: Int
        ): Flowable<List<DeviceEntity>>

        /**
         * Defaults to the ACTIVE_LINES capability, converted to its stored int form.
         */
        fun getActiveLineSyncCapableDevices(
            capability: Int = SyncCapability.ACTIVE_LINES.dbIntValue()
        ): Flowable<List<DeviceEntity>>

        suspend fun deleteByUnitIdSuspended(unitId: UnitId)
    }

    /**
     * Deletes the unit's capability and line rows. Nothing is inserted.
     */
    override fun register(unitId: UnitId) {
        roomDao.deleteByUnitId(unitId)
    }

    override suspend fun registerSuspend(unitId: UnitId) {
        roomDao.deleteDeviceSuspended(unitId)
    }

    override fun saveAll(device: DeviceEntity) {
        roomDao.upsertDevice(device)
    }

    override suspend fun saveAllSuspend(device: DeviceEntity) {
        roomDao.upsertDeviceSuspended(device)
    }

    override fun getItems(unitId: UnitId) = roomDao.getSyncCapabilities(unitId)

    override fun getItemCollection(unitId: UnitId) = roomDao.getDevice(unitId)

    /**
     * Emits only devices holding ACTIVE_LINES, through the default argument.
     */
    override fun observeAll() = roomDao.getActiveLineSyncCapableDevices()

    /**
     * toList copies each emitted list before it reaches subscribers.
     */
    override fun observeItem(unitId: UnitId) =
        roomDao.getSyncCapabilitiesRx(unitId).map { it.toList() }

    override suspend fun unregister(unitId: UnitId) = roomDao.loadDeviceSuspended(unitId)

    override suspend fun clearItems(key: UnitId) = roomDao.deleteByUnitIdSuspended(key)

    /**
     * Emits true when any device has the capability, and false for an empty result.
     */
    override fun observeCapability(capability: SyncCapability): Observable<Boolean> =
        roomDao
            .getLineSyncCapableDevicesRx(capability.dbIntValue())
            .map { it.any() }
            .toObservable()

    /**
     * Deletes every device row. Capability rows are not touched.
     */
    override suspend fun getLastSync() {
        roomDao.deleteAllDevices()
    }

    override suspend fun resetSync() {
        roomDao.deleteAllCapabilities()
    }

    override fun observeSyncStatus(): Observable<List<DeviceEntity>> =
        roomDao.getDevices().toObservable()

    /**
     * Inserts one row per capability. An empty set inserts nothing, and rows already stored for
     * the unit are not removed here.
     */
    override suspend fun updateTags(unitId: UnitId, capabilities: Set<SyncCapability>) {
        roomDao.insertSyncCapabilities(capabilities.map {
            SyncCapabilityEntity(
                capability = it,
                deviceUnitId = unitId
            )
        })
    }

    /**
     * Deletes the unit's lines. Nothing is counted or returned.
     */
    override suspend fun countItems(unitId: UnitId) {
        roomDao.deleteUnitLines(unitId)
    }

    override suspend fun clearUnit(unitId: UnitId) {
        roomDao.deleteForUnit(unitId)
    }
}
