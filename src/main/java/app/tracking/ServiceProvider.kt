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

    fun trackedDeviceLocationsFlow(): Flow<List<TrackedDeviceLocation>>

    fun trackedDeviceLocationsByUnitIdFlow(unitId: UnitId): Flow<List<TrackedDeviceLocation>>

    suspend fun findByTrackedDeviceUnitId(unitId: UnitId): List<TrackedDeviceLocation>

    fun getByTrackedDeviceUnitId(trackedDeviceUnitId: UnitId): List<TrackedDeviceLocation>

    fun deleteByUnitIds(trackedDeviceUnitIds: List<UnitId>)

    suspend fun deleteAll()
}
