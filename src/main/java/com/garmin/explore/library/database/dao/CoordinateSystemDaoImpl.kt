package com.garmin.explore.library.database.dao

import com.garmin.explore.library.datastore.DbCoordinateSystem
import app.library.entity.CoordinateSystemDao
import io.reactivex.Observable

/**
 * CoordinateSystem Dao impl class
 */
internal class CoordinateSystemDaoImpl(
    private val roomDao: RoomCoordinateSystemDao
) : CoordinateSystemDao {

    /**
     * Emits whether any point or line is stored in the given coordinate system.
     */
    override fun observeCoordinateSystem(coordinateSystem: DbCoordinateSystem): Observable<Boolean> {
        return roomDao.observeCoordinateSystem(coordinateSystem)
    }

    /**
     * The one-shot form of observeCoordinateSystem. A null system is passed through to Room as is.
     */
    override suspend fun saveCoordinateSystem(system: DbCoordinateSystem?): Boolean? =
        roomDao.hasDataForCoordinateSystemSuspend(system)

    interface RoomCoordinateSystemDao {
        fun observeCoordinateSystem(coordinateSystem: DbCoordinateSystem): Observable<Boolean>

        suspend fun hasDataForCoordinateSystemSuspend(coordinateSystem: DbCoordinateSystem?): Boolean?
    }
}
