package app.tracking

import app.device.UnitId
import kotlinx.coroutines.flow.Flow

/**
 * The stored positions of the tracked devices (TrackedDeviceLocationDaoImpl keeps them in the asset
 * tracking database).
 */
interface ServiceProvider {
    /** Stores the positions; a constraint failure is logged and nothing is stored. */
    suspend fun insertAll(trackedDeviceLocations: Array<TrackedDeviceLocationDaoModel>)

    /** Stores the positions, skipping those already stored. */
    suspend fun insert(trackedDeviceLocations: Array<TrackedDeviceLocationDaoModel>)

    fun trackedDeviceLocationsFlow(): Flow<List<TrackedDeviceLocationDaoModel>>

    fun trackedDeviceLocationsByUnitIdFlow(unitId: UnitId): Flow<List<TrackedDeviceLocationDaoModel>>

    suspend fun findByTrackedDeviceUnitId(unitId: UnitId): List<TrackedDeviceLocationDaoModel>

    fun getByTrackedDeviceUnitId(trackedDeviceUnitId: UnitId): List<TrackedDeviceLocationDaoModel>

    fun deleteByUnitIds(trackedDeviceUnitIds: List<UnitId>)

    suspend fun deleteAll()

    /** Deletes the given positions (each by its row id). */
    suspend fun deleteLocations(vararg trackedDeviceLocations: TrackedDeviceLocationDaoModel)
}
