package app.tracking

import app.device.UnitId
import kotlinx.coroutines.flow.Flow

/** The stored tracked devices (TrackedDeviceDaoImpl keeps them in the asset tracking database). */
interface TrackedDeviceDao {
    fun findAllFlow(): Flow<List<TrackedDevice>>

    suspend fun findAll(): List<TrackedDevice>

    suspend fun findForUnitIds(unitIds: List<UnitId>): List<TrackedDevice>

    fun findByUnitIdSync(unitId: UnitId): TrackedDevice?

    fun findWithHandheldDataByUnitIdFlow(unitId: UnitId): Flow<TrackedDeviceWithHandheldInfoDaoModel>

    fun findWithHandheldDataByUnitIds(unitIds: List<UnitId>): List<TrackedDeviceWithHandheldInfoDaoModel>

    suspend fun upsertAll(trackedDevices: List<TrackedDevice>)

    /** Applies the readings that are present to the stored device; an unknown unit is ignored. */
    suspend fun updateTrackedDeviceByUnitIdWithLocationStats(unitId: UnitId, stats: TrackedDeviceStats)

    suspend fun deleteByUnitId(unitId: UnitId)

    suspend fun deleteByUnitIds(unitIds: List<UnitId>)

    suspend fun deleteAll()
}
