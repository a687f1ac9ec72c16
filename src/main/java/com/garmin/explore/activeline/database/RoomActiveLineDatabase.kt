/*
 * Declares the Room schema at version 5 with the three entity tables and gives one DAO accessor
 * for each. Raising the version needs a matching migration in ActiveLineMigrations, or the
 * factory's destructive fallback wipes the stored data.
 */
package com.garmin.explore.activeline.database

import com.garmin.explore.database.common.UnitIdConverter
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [
        ActiveLineDbImpl::class,
        RealtimeTrackingPointEntity::class,
        ActiveLineSettingsEntity::class,
    ],
    version = 5
)
@TypeConverters(
    value = [
        UnitIdConverter::class,
        UnitIdConverter::class
    ]
)
abstract class RoomActiveLineDatabase: RoomDatabase() {
    /**
     * The line DAO is exposed as the raw Room DAO. ActiveLineDatabaseWrapper wraps it in
     * ActiveLineDaoImpl before handing it out.
     */
    abstract fun activeLineDao(): ActiveLineDaoImpl.ActiveLineRoomDao
    abstract fun settingsDao(): ActiveLineSettingsDao
    abstract fun realtimePointDao(): RealtimePointDao
}
