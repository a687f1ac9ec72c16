/*
 * Adapts a Room location DAO to the ServiceProvider interface, converting models to
 * TrackedDeviceLocationEntity on writes and entities back to TrackedDeviceLocationDaoModel on
 * reads. Observed queries stay as Flows and are converted on each emission.
 */
package com.garmin.assettracking.database

import android.database.sqlite.SQLiteConstraintException
import app.device.UnitId
import logging.Logger2
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceLocationDaoModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every call is delegated to roomDao. Reads convert entities to TrackedDeviceLocationDaoModel, and writes
 * convert models to entities.
 */
class TrackedDeviceLocationDaoImpl(val roomDao: TrackedDeviceLocationDao) : ServiceProvider {

    override suspend fun insertAll(trackedDeviceLocations: Array<TrackedDeviceLocationDaoModel>) {
        // A SQLiteConstraintException is logged at info level and swallowed, so the caller cannot
        // tell that the rows were not stored; any other exception propagates.
        try {
            roomDao.insertRows(*trackedDeviceLocations.map { it.toTrackedDeviceLocationEntity() }.toTypedArray())
        } catch (e: SQLiteConstraintException) {
            Logger2.i("Inserting locations failed due to SQLiteConstraintException: " + e.localizedMessage)
        }
    }

    override suspend fun deleteAll() {
        roomDao.deleteAll()
    }

    override suspend fun deleteLocations(vararg trackedDeviceLocations: TrackedDeviceLocationDaoModel) {
        // Each model is turned back into an entity before deletion; an empty vararg passes an
        // empty array through.
        roomDao.deleteRows(*trackedDeviceLocations.map { it.toTrackedDeviceLocationEntity() }.toTypedArray())
    }

    override fun trackedDeviceLocationsByUnitIdFlow(unitId: UnitId): Flow<List<TrackedDeviceLocationDaoModel>> {
        // The outer map runs once per emitted list and the inner map once per row, so every change
        // Room reports produces a freshly converted list.
        return roomDao.observeByUnitId(unitId).map { it.map { value -> value.toTrackedDeviceLocation() } }
    }

    override suspend fun findByTrackedDeviceUnitId(unitId: UnitId): List<TrackedDeviceLocationDaoModel> {
        return roomDao.findByTrackedDeviceUnitId(unitId).map { it.toTrackedDeviceLocation() }
    }

    /**
     * The non-suspending members block the calling thread, which Room rejects on the main thread
     * by default.
     */
    interface TrackedDeviceLocationDao {
        fun observeAll(): Flow<List<TrackedDeviceLocationEntity>>

        fun observeByUnitId(unitId: UnitId): Flow<List<TrackedDeviceLocationEntity>>

        suspend fun findByTrackedDeviceUnitId(unitId: UnitId): List<TrackedDeviceLocationEntity>

        fun getByTrackedDeviceUnitId(unitId: UnitId): List<TrackedDeviceLocationEntity>

        suspend fun insertRows(vararg rows: TrackedDeviceLocationEntity)

        suspend fun insertRowsIgnoringConflicts(vararg rows: TrackedDeviceLocationEntity)

        suspend fun deleteAll()

        suspend fun deleteRows(vararg rows: TrackedDeviceLocationEntity)

        fun deleteByUnitIds(unitIds: List<UnitId>)
    }

    override fun trackedDeviceLocationsFlow(): Flow<List<TrackedDeviceLocationDaoModel>> {
        return roomDao.observeAll().map { it.map { value -> value.toTrackedDeviceLocation() } }
    }

    /**
     * Runs on the calling thread, unlike findByTrackedDeviceUnitId, which suspends.
     */
    override fun getByTrackedDeviceUnitId(trackedDeviceUnitId: UnitId): List<TrackedDeviceLocationDaoModel> {
        return roomDao.getByTrackedDeviceUnitId(trackedDeviceUnitId).map { it.toTrackedDeviceLocation() }
    }

    override fun deleteByUnitIds(trackedDeviceUnitIds: List<UnitId>) {
        return roomDao.deleteByUnitIds(trackedDeviceUnitIds)
    }

    /**
     * Unlike insertAll, this write goes to insertRowsIgnoringConflicts and has no catch, so any
     * exception reaches the caller.
     */
    override suspend fun insert(trackedDeviceLocations: Array<TrackedDeviceLocationDaoModel>) {
        return roomDao.insertRowsIgnoringConflicts(
            *trackedDeviceLocations.map { it.toTrackedDeviceLocationEntity() }.toTypedArray()
        )
    }
}
