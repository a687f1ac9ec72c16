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
        // Each call builds a new database instance, so repeated calls open separate instances over
        // the same file.
        val database = buildDatabase()
        return CustomerDatabaseDaos(
            roomDb = database,
            deviceDao = database.getRegisteredDeviceDao(),
            accessTokenDao = database.getAccessTokenDao(),
            exploreWebSyncHistoryDao = database.getExploreWebSyncHistoryDao()
        )
    }

    /**
     * Small function encapsulating the database build setup
     *
     * @return [RoomGarminCustomerDatabase]
     */
    fun buildDatabase(): RoomGarminCustomerDatabase {
        // Migrations are added to the builder before build(), so Room can open a
        // garmin_customer.db written with an older schema.
        return DatabaseMigrations.addMigrations(
            Room.databaseBuilder(
                context,
                RoomGarminCustomerDatabase::class.java,
                "garmin_customer.db"
            )
        )
            .e()
            .build()
    }
}
