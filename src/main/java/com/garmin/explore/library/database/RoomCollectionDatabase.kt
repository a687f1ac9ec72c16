/*
 * Declares the Room database class, which exposes 18 DAOs through abstract getters. Room generates
 * the bodies of these getters in a subclass. CollectionDatabaseFactory builds the database from
 * this class and calls every getter once, then hands the results to CollectionDatabase. Each DAO
 * type is nested in an enclosing class from the dao package, so two getters can return types with
 * the same simple name.
 */
package com.garmin.explore.library.database

import androidx.room.RoomDatabase
import com.garmin.explore.library.database.dao.ApplicationDaoImpl
import com.garmin.explore.library.database.dao.ChunkedCountDaoImpl
import com.garmin.explore.library.database.dao.ChunkedLineDao
import com.garmin.explore.library.database.dao.CollectionDaoImpl
import com.garmin.explore.library.database.dao.CollectionListDaoImpl
import com.garmin.explore.library.database.dao.CollectionRulesDaoImpl
import com.garmin.explore.library.database.dao.CollectionTransactionDaoImpl
import com.garmin.explore.library.database.dao.CollectionUpdateDaoImpl
import com.garmin.explore.library.database.dao.CollectionUuidDaoImpl
import com.garmin.explore.library.database.dao.CoordinateSystemDaoImpl
import com.garmin.explore.library.database.dao.CursorDaoImpl
import com.garmin.explore.library.database.dao.DeleteDaoImpl
import com.garmin.explore.library.database.dao.DeviceDaoImpl
import com.garmin.explore.library.database.dao.HuntCollectionDaoImpl
import com.garmin.explore.library.database.dao.LineUpdateDaoImpl
import com.garmin.explore.library.database.dao.MapCollectionHideDaoImpl
import com.garmin.explore.library.database.dao.WaypointSymbolDaoImpl
import com.garmin.explore.library.database.dao.WaypointUpdateDaoImpl

internal abstract class RoomCollectionDatabase : RoomDatabase() {
    abstract fun getApplicationDao(): ApplicationDaoImpl.ApplicationRoomDao

    abstract fun getMapCollectionMetadataDao(): CursorDaoImpl.RoomCursorDao

    /**
     * This CollectionDaoImpl.CollectionRoomDao is a different type from the
     * CollectionUpdateDaoImpl.CollectionRoomDao returned by getCollectionUpdateDao, and only the
     * enclosing class tells them apart.
     */
    abstract fun getCollectionDao(): CollectionDaoImpl.CollectionRoomDao

    abstract fun getCollectionListDao(): CollectionListDaoImpl.CollectionListRoomDao

    abstract fun getCollectionRulesDao(): CollectionRulesDaoImpl.CollectionRulesRoomDao

    abstract fun getCollectionTransactionDao(): CollectionTransactionDaoImpl.TransactionRoomDao

    abstract fun getCollectionUpdateDao(): CollectionUpdateDaoImpl.CollectionRoomDao

    abstract fun getDeleteDao(): DeleteDaoImpl.DeleteRoomDao

    abstract fun getDeviceDao(): DeviceDaoImpl.DeviceRoomDao

    abstract fun getHuntCollectionDao(): HuntCollectionDaoImpl.HuntCollectionRoomDao

    /**
     * Getter names and returned types do not always match. For example, this getter returns
     * ChunkedLineDao.RoomLineDao, and getMapCollectionDao returns
     * CoordinateSystemDaoImpl.RoomCoordinateSystemDao. Callers get whatever type the signature
     * declares.
     */
    abstract fun getPointUpdateDao(): ChunkedLineDao.RoomLineDao

    abstract fun getLineUpdateDao(): LineUpdateDaoImpl.LineUpdateRoomDao

    abstract fun getMapCollectionHideDao(): MapCollectionHideDaoImpl.RoomMapCollectionDao

    /**
     * Returns the waypoint-symbol DAO despite its name, and the factory passes it on as
     * roomCollectionDao2.
     */
    abstract fun getCollectionHideDao(): WaypointSymbolDaoImpl.RoomWaypointSymbolDao

    abstract fun getCollectionSyncDao(): CollectionUuidDaoImpl.RoomCollectionUuidDao

    abstract fun getTagUpdateDao(): ChunkedCountDaoImpl.RoomCountDao

    abstract fun getMapCollectionDao(): CoordinateSystemDaoImpl.RoomCoordinateSystemDao

    abstract fun getWaypointUpdateDao(): WaypointUpdateDaoImpl.RoomWaypointUpdateDao
}
