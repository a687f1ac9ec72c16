package com.garmin.explore.library.database.dao

import com.garmin.explore.library.datastore.DbCoordinateSystem
import app.library.entity.CoordinateSystemDao

/**
 * CoordinateSystem Dao impl class
 */
internal class CoordinateSystemDaoImpl(
    private val roomDao: RoomCoordinateSystemDao
) : CoordinateSystemDao {

    /**
     * The argument goes to Room unchanged; what the stream emits is set by the Room query.
     */
    override fun observeCoordinateSystem(coordinateSystem: DbCoordinateSystem): sf.t_2<DbCoordinateSystem> {
        return roomDao.observeCoordinateSystem(coordinateSystem)
    }

    /**
     * A null system is passed through to Room as is; this class adds no null handling.
     */
    override suspend fun saveCoordinateSystem(system: DbCoordinateSystem?) {
        roomDao.saveCoordinateSystem(system)
    }

    interface RoomCoordinateSystemDao : CoordinateSystemDao {
        override fun observeCoordinateSystem(coordinateSystem: DbCoordinateSystem): sf.t_2<DbCoordinateSystem>

        override suspend fun saveCoordinateSystem(system: DbCoordinateSystem?)
    }
}
