/*
 * Adapts an inner data access interface to the app's TrackedDeviceDao by converting stored
 * entities to TrackedDevice models on reads and back to entities on writes. Flows from the inner
 * interface are mapped per emission, so each new list or row reaches callers already converted.
 * Writes go through default methods on the nested interface: every upsert first makes sure a
 * referenced child device row exists, then tries an insert and falls back to a partial update when
 * the insert fails a constraint. Location stats updates read the current device, overlay the
 * non-null stats, and write the whole device back.
 */
package com.garmin.assettracking.database

import android.database.sqlite.SQLiteConstraintException
import app.device.UnitId
import app.device.unitIdHashBucket
import app.device.unitIdToString
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceDao
import app.tracking.TrackedDeviceStats
import app.tracking.TrackedDeviceWithHandheldInfoDaoModel
import logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TrackedDeviceDaoImpl(
    private val roomDao: TrackedDeviceRoomDao,
) : TrackedDeviceDao {
    /**
     * Each emitted list is converted element by element, so subscribers get a fresh converted list
     * on every emission.
     */
    override fun findAllFlow(): Flow<List<TrackedDevice>> {
        return roomDao.findAllFlow().map { deviceEntities ->
            deviceEntities.map { it.toTrackedDevice() }
        }
    }
    override suspend fun deleteAll() {
        return roomDao.deleteAll()
    }

    override fun findWithHandheldDataByUnitIdFlow(unitId: UnitId): Flow<TrackedDeviceWithHandheldInfoDaoModel> {
        return roomDao.findWithHandheldDataByUnitIdFlow(unitId).map {
            it.toTrackedDeviceWithHandheldInfo()
        }
    }
    

    override suspend fun findForUnitIds(unitIds: List<UnitId>): List<TrackedDevice> {
        return roomDao.findForUnitIds(unitIds).map {
            it.toTrackedDevice()
        }
    }

    
    /**
     * Non-suspending lookup; a missing row yields null instead of a converted device.
     */
    override fun findByUnitIdSync(unitId: UnitId): TrackedDevice? {
        return roomDao.findByUnitIdSync(unitId)?.toTrackedDevice()
    }

    override suspend fun findAll(): List<TrackedDevice> {
        return roomDao.findAll().map { it.toTrackedDevice() }
    }

    /**
     * Conversion happens here, but the insert-or-update logic lives in the nested interface's
     * upsertAll.
     */
    override suspend fun upsertAll(trackedDevices: List<TrackedDevice>) {
        roomDao.upsertAll(
            trackedDevices.map { device ->
                device.toTrackedDeviceEntity()
            }
        )
    }

    override fun findWithHandheldDataByUnitIds(unitIds: List<UnitId>): List<TrackedDeviceWithHandheldInfoDaoModel> {
        return roomDao.findWithHandheldDataByUnitIds(unitIds).map {
            it.toTrackedDeviceWithHandheldInfo()
        }
    }

    override suspend fun deleteByUnitIds(unitIds: List<UnitId>) {
        roomDao.deleteByUnitIds(unitIds)
    }

    
    /**
     * Read-modify-write: a missing device is logged and ignored, otherwise only fields with
     * non-null stats are changed before the full device is saved.
     */
    override suspend fun updateTrackedDeviceByUnitIdWithLocationStats(
        unitId: UnitId,
        stats: TrackedDeviceStats,
    ) {
        val device = findByUnitId(unitId)
        if (device == null) {
            Logger.i("Could not find device ${unitId.unitIdToString()} to update")
            return
        }

        // Destructuring is positional, so it depends on the order of TrackedDeviceStats'
        // components; the fourth one is not used here.
        val (
            battery,
            gpsBars,
            lteBars,
            _,
            assetStatus
        ) = stats

        // Only the three numeric stats decide whether to continue, so stats carrying just an
        // assetStatus return here without writing it.
        if (battery == null && gpsBars == null && lteBars == null) {
            Logger.d("No new location stats for ${unitId}, skipping update")
            return
        }
        battery?.let { device.batteryPct = it }
        gpsBars?.let { device.gpsBars = it }
        lteBars?.let { device.lteBars = it }
        assetStatus?.let { device.assetStatus = it }

        update(device)
    }

    /**
     * Reuses the list delete with a one-element list.
     */
    override suspend fun deleteByUnitId(unitId: UnitId) {
        roomDao.deleteByUnitIds(listOf(unitId))
    }

    /**
     * Also the lookup that the stats update relies on before it modifies a device.
     */
    suspend fun findByUnitId(unitId: UnitId): TrackedDevice? {
        return roomDao.findByUnitId(unitId)?.toTrackedDevice()
    }

    suspend fun update(trackedDevice: TrackedDevice) {
        roomDao.update(trackedDevice.toTrackedDeviceEntity())
    }

    /**
     * Its default methods build upsert behaviour from the abstract find, insert and update calls.
     */
    interface TrackedDeviceRoomDao {
        fun findAllFlow(): Flow<List<TrackedDeviceEntity>>
        fun findWithHandheldDataByUnitIdFlow(unitId: UnitId): Flow<TrackedDeviceWithHandheldInfoDbModel>

        suspend fun findForUnitIds(unitIds: List<UnitId>): List<TrackedDeviceEntity>
        fun deleteAll()
        fun findByUnitIdSync(unitId: UnitId): TrackedDeviceEntity?
        suspend fun findAll(): List<TrackedDeviceEntity>

        suspend fun insert(device: TrackedDeviceEntity)

        suspend fun update(device: TrackedDeviceEntity)

        fun findWithHandheldDataByUnitIds(unitIds: List<UnitId>): List<TrackedDeviceWithHandheldInfoDbModel>
        
        suspend fun findByUnitId(unitId: UnitId): TrackedDeviceEntity?

        fun deleteByUnitIds(unitIds: List<UnitId>)

        fun clearChildDeviceByUnitId(unitId: UnitId)

        /**
         * Ensures a row exists for a referenced child; if none is found it inserts a placeholder
         * named by the unit id string and coloured by its hash bucket.
         */
        private suspend fun handleChildDevice(childDeviceId: UnitId) {
            val existing = findByUnitId(childDeviceId)
            if (existing != null) return

            // Optimistically assume device does not exist and then handle the failure
            try {
                val hash = childDeviceId.unitIdHashBucket()
                val unitIdString = childDeviceId.unitIdToString()
                val childDevice = TrackedDeviceEntity(
                    unitId = childDeviceId,
                    name = unitIdString,
                    lineColorId = hash
                )
                insert(childDevice)
            } catch (error: SQLiteConstraintException) {
                val unitIdString = childDeviceId.unitIdToString()
                Logger.d("Failed to create tracked device for child $unitIdString")
            }
        }

        /**
         * Only childDeviceId, lineColorId and name are copied onto the stored row; every other
         * field keeps its stored value.
         */
        suspend fun updateEntityByUnitId(unitId: UnitId, trackedDevice: TrackedDeviceEntity) {
            // Find entity and validate existence
            val existingDevice = findByUnitId(unitId)
            if (existingDevice == null) {
                Logger.i("Could not find trackedDevice with unit ID $unitId to update")
                return
            }

            // Update entity and save it
            existingDevice.childDeviceId = trackedDevice.childDeviceId
            existingDevice.lineColorId = trackedDevice.lineColorId
            existingDevice.name = trackedDevice.name
            update(existingDevice)
        }
        
        /**
         * The child row is handled before the parent is written, so by the time the parent is
         * saved its child id already has a row.
         */
        suspend fun upsert(trackedDevice: TrackedDeviceEntity) {
            trackedDevice.childDeviceId?.let { handleChildDevice(it) }

            try {
                // Optimistically assume this device does not exist and handle failure by updating the same record
                insert(trackedDevice)
            } catch (constraintFailed: SQLiteConstraintException) {
                // A constraint failure on insert is treated as an existing device and becomes a
                // partial update.
                updateEntityByUnitId(trackedDevice.unitId, trackedDevice)
            }
        }

        /**
         * Devices are upserted one after another in list order; an empty list writes nothing.
         */
        suspend fun upsertAll(trackedDevices: List<TrackedDeviceEntity>) {
            for (trackedDevice in trackedDevices) {
                upsert(trackedDevice)
            }
        }
    }
}
