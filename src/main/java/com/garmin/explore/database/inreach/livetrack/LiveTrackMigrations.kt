/*
 * Holds the hand-written schema steps that take the live-track database from version 1 to version
 * 3, and registers them on a Room builder. Room chains them, so a version 1 database runs
 * MIGRATION_1_2 and then MIGRATION_2_3.
 */
package com.garmin.explore.database.inreach.livetrack

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object LiveTrackMigrations {
val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS location_data")

        database.execSQL(
            """CREATE TABLE IF NOT EXISTS `inreach_session` (
    `unit_id` INTEGER NOT NULL, 
    `session_uuid` TEXT NOT NULL, 
    `sync_timestamp_millis` INTEGER, 
    PRIMARY KEY(`unit_id`)
)"""
        )
        // This column list is version 2 of inreach_point, without altitude_meters. Room checks the
        // final table against the entity, so the types and nullability must match it.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS `inreach_point` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
    `unit_id` INTEGER NOT NULL, 
    `latitude_degrees` REAL, 
    `longitude_degrees` REAL, 
    `timestamp_millis` INTEGER NOT NULL, 
    `data_type` INTEGER NOT NULL, 
    `session_uuid` TEXT NOT NULL, 
    `gps_fix` INTEGER, 
    `course_degrees` REAL, 
    `speed_mps` REAL, 
    `tracking_state` INTEGER, 
    `point_type` INTEGER
)"""
        )
        database.execSQL(
            "CREATE UNIQUE INDEX " +
                "`index_inreach_point_unit_id_timestamp_millis` ON " +
                "`inreach_point` (`unit_id`, `timestamp_millis`)"
        )
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column is a nullable REAL with no default, so rows written before version 3 read
        // back a null altitude.
        database.execSQL("ALTER TABLE `inreach_point` ADD `altitude_meters` REAL")
    }
}

fun getMigrations() = arrayOf(
    MIGRATION_1_2,
    MIGRATION_2_3
)

fun addMigrations(builder: RoomDatabase.Builder<RoomLiveTrackDatabase>) =
    builder.addMigrations(*getMigrations())
}
