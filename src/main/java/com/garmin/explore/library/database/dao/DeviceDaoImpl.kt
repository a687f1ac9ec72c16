/*
 * Adapts the DeviceRoomDao storage calls to the ExploreSyncDao interface, so each override hands
 * its work to one roomDao call and at most reshapes the result. Reads come in three forms:
 * blocking calls, suspend calls, and RxJava Flowables that are turned into Observables where the
 * interface asks for them. Writes upsert device rows, insert capability rows, or delete rows for
 * one unit or for all units. The only shared state is the wrapped roomDao.
 */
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

    /**
     * Most members map to single storage queries, while the two default methods build combined
     * deletes from the primitive ones.
     */
    interface DeviceRoomDao {

        fun getSyncCapabilitiesRx(unitId: UnitId): Flowable<List<SyncCapability>>

        fun getSyncCapabilities(unitId: UnitId): List<SyncCapability>

        fun getDevices(): Flowable<List<DeviceEntity>>

        fun getDevice(unitId: UnitId): DeviceEntity?

        suspend fun loadDeviceSuspended(unitId: UnitId): List<SyncCapability>

        suspend fun fetchItem(unitId: UnitId): DeviceEntity?

        fun upsertDevice(device: DeviceEntity)

        suspend fun upsertDeviceSuspended(device: DeviceEntity)

        fun insertSyncCapabilities(capabilities: List<SyncCapabilityEntity>)

        fun deleteUnitLines(unitId: UnitId)

        fun deleteCapabilitiesForUnit(unitId: UnitId)

        suspend fun deleteCapabilitiesSuspended(unitId: UnitId)

        fun deleteLinesForUnit(unitId: UnitId)

        fun deleteAllDevices()

        fun deleteAllCapabilities()

        fun deleteUnitDevices(unitId: UnitId)

        suspend fun deleteDeviceSuspended(unitId: UnitId)

        /**
         * Removes the unit's device row and its capability rows, as deleteByUnitId does.
         */
        suspend fun deleteByUnitIdSuspended(unitId: UnitId) {
            // The steps run in sequence, so if deleteDeviceSuspended throws, the capability rows
            // are already gone.
            deleteCapabilitiesSuspended(unitId)
            deleteDeviceSuspended(unitId)
        }

        /**
         * Removes the unit's device row and its capability rows.
         */
        fun deleteByUnitId(unitId: UnitId) {
            // This is the blocking counterpart: capability rows go first, then the rows removed by
            // deleteLinesForUnit.
            deleteCapabilitiesForUnit(unitId)
            deleteLinesForUnit(unitId)
        }

        fun getLineSyncCapableDevicesRx(
            capability: Int
        ): Flowable<List<UnitId>>

        fun getActiveLineSyncCapableDevices(
            capability: Int = SyncCapability.ACTIVE_LINES.dbIntValue()
        ): Flowable<List<UnitId>>
    }

    /**
     * This runs the blocking combined delete from DeviceRoomDao on the calling thread.
     */
    override fun register(unitId: UnitId) {
        roomDao.deleteByUnitId(unitId)
    }

    /**
     * Only deleteDeviceSuspended is called, so capability rows for the unit are left in place.
     */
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
     * Emits the unit ids of the devices holding ACTIVE_LINES, through the default argument.
     */
    override fun observeAll() = roomDao.getActiveLineSyncCapableDevices()

    /**
     * Each emitted list is passed through toList before it goes downstream.
     */
    override fun observeItem(unitId: UnitId) =
        roomDao.getSyncCapabilitiesRx(unitId).map { it.toList() }

    /**
     * This returns the unit's capability list from loadDeviceSuspended, and nothing is deleted.
     */
    override suspend fun unregister(unitId: UnitId) = roomDao.loadDeviceSuspended(unitId)

    override suspend fun fetchItem(unitId: UnitId) = roomDao.fetchItem(unitId)

    /**
     * This uses the interface default, so capabilities are deleted before the device row.
     */
    override suspend fun clearItems(key: UnitId) = roomDao.deleteByUnitIdSuspended(key)

    /**
     * Each emitted id list becomes true if it holds at least one unit, so [] gives false and [u1]
     * gives true.
     */
    override fun observeCapability(capability: SyncCapability): Observable<Boolean> =
        roomDao
            .getLineSyncCapableDevicesRx(capability.dbIntValue())
            .map { it.any() }
            .toObservable()

    /**
     * Resets every device's historical sync (its timestamp and success flag).
     */
    override suspend fun getLastSync() {
        roomDao.deleteAllDevices()
    }

    /**
     * Capability rows for all units are removed, while device rows stay.
     */
    override suspend fun resetSync() {
        roomDao.deleteAllCapabilities()
    }

    override fun observeSyncStatus(): Observable<List<DeviceEntity>> =
        roomDao.getDevices().toObservable()

    /**
     * map builds the whole list before the insert, so an element that is not a SyncCapability
     * throws ClassCastException and nothing is inserted; an empty set inserts an empty list.
     */
    override suspend fun updateTags(unitId: UnitId, capabilities: Set<*>) {
        roomDao.insertSyncCapabilities(capabilities.map {
            SyncCapabilityEntity(
                capability = it as SyncCapability,
                deviceUnitId = unitId
            )
        })
    }

    /**
     * Clears the unit's last contact sync date. Nothing is counted or returned.
     */
    override suspend fun countItems(unitId: UnitId) {
        roomDao.deleteUnitLines(unitId)
    }

    /**
     * This member has no override, so it is reachable only through the concrete class, and it
     * blocks while deleteUnitDevices runs.
     */
    fun clearUnit(unitId: UnitId) {
        roomDao.deleteUnitDevices(unitId)
    }
}
