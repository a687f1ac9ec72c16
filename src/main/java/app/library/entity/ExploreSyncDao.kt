/*
 * Declares the storage calls for units and their sync data: lists of unit ids, one DeviceEntity
 * per unit and each unit's SyncCapability list, read as blocking results, suspend results or
 * RxJava streams.
 */
package app.library.entity

import app.device.UnitId

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * Per-unit sync data. Most calls suspend; saveAll and register also have blocking forms.
 */
interface ExploreSyncDao {
    fun observeAll(): Flowable<List<UnitId>>

    /**
     * Returns null when the unit has no DeviceEntity; fetchItem gives the same nullable type
     * through a suspend call.
     */
    fun getItemCollection(unitId: UnitId): DeviceEntity?

    suspend fun saveAllSuspend(device: DeviceEntity)

    fun saveAll(device: DeviceEntity)

    suspend fun registerSuspend(unitId: UnitId)

    fun register(unitId: UnitId)

    suspend fun unregister(unitId: UnitId): List<ExploreLibrarySyncService.SyncCapability>

    suspend fun clearItems(key: UnitId)

    fun getItems(unitId: UnitId): List<ExploreLibrarySyncService.SyncCapability>

    fun observeItem(unitId: UnitId): Flowable<List<ExploreLibrarySyncService.SyncCapability>>

    suspend fun fetchItem(unitId: UnitId): DeviceEntity?

    fun observeCapability(capability: ExploreLibrarySyncService.SyncCapability): Observable<Boolean>

    fun observeSyncStatus(): Observable<List<DeviceEntity>>

    /**
     * Set<*> leaves the element type unchecked at compile time.
     */
    suspend fun updateTags(unitId: UnitId, capabilities: Set<*>)

    suspend fun getLastSync()

    suspend fun resetSync()

    suspend fun countItems(unitId: UnitId)
}
