/*
 * Room database that holds the point and session tables, registers converters for Date and the
 * enum columns, and exposes Room's generated track-point DAO.
 */
package com.garmin.explore.database.inreach.livetrack

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garmin.explore.database.common.DateConverter

/**
 * Version 3 must equal the end version of the last migration in LiveTrackMigrations.
 */
@Database(
    entities = [
        DbInReachTrackPointEntity::class,
        DbInReachTrackingSession::class
    ],
    version = 3
)

@TypeConverters(
    DateConverter::class,
    LocationDataDbDataTypeTypeConverter::class,
    LocationDataDbGpsFixTypeTypeConverter::class,
    LocationDataDbInReachTrackingStateTypeConverter::class,
    LocationDataDbInReachPointTypeConverter::class
)
abstract class RoomLiveTrackDatabase : RoomDatabase() {
    abstract fun trackPointDao(): InReachTrackPointDaoImpl.RoomDao
}
