/*
 * Opens the on-device customer database and hands out its DAOs. getDaos calls buildDatabase on
 * each call, so each call opens a new database instance over the same file.
 */
package com.garmin.account.database

import android.content.Context
import androidx.room.Room

class DatabaseProvider(
    private val context: Context
) {
    /**
     * Builds the database and returns its DAOs
     *
     * @return [CustomerDatabaseDaos]
     */
    fun getDaos(): CustomerDatabaseDaos {
        val database = buildDatabase()
        return CustomerDatabaseDaos(
            roomDb = database,
            deviceDao = database.registeredDeviceDao,
            accessTokenDao = database.accessTokenDao,
            exploreWebSyncHistoryDao = database.exploreWebSyncHistoryDao
        )
    }

    /**
     * Small function encapsulating the database build setup
     *
     * @return [RoomGarminCustomerDatabase]
     */
    fun buildDatabase(): RoomGarminCustomerDatabase {
        // This file name fixes where the data lives; a different name starts from an empty
        // database.
        val builder = Room.databaseBuilder(
            context,
            RoomGarminCustomerDatabase::class.java,
            "garmin_customer.db"
        )
        builder.addAllMigrations()
        // When a version step has no migration, Room drops and recreates the tables, so stored
        // tokens and profiles are lost instead of the open failing.
        builder.fallbackToDestructiveMigration()
        return builder.build()
    }
}
