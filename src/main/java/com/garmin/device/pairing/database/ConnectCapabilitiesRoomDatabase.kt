/*
 * Room database that exposes the capabilities DAO. migrations lists the schema steps to register
 * when the database is built.
 */
package com.garmin.device.pairing.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class ConnectCapabilitiesRoomDatabase : RoomDatabase() {

    abstract fun connectCapabilitiesDao(): ConnectCapabilitiesDao.RoomDao

    companion object {

        /**
         * The getter builds a new array on every access.
         */
        val migrations: Array<Migration>
            get() = arrayOf(
                Migration5To6
            )
    }

    object Migration5To6 : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Moving from schema 5 to 6 drops this table and any rows in it.
            database.execSQL("DROP TABLE `canned_text_reply`")
        }
    }
}
