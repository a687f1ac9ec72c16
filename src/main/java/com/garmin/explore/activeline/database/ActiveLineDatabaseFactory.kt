/*
 * Opens the Room database file active_line.db with the 2→3, 3→4 and 4→5 migrations registered, and
 * returns it wrapped in ActiveLineDatabaseWrapper.
 */
package com.garmin.explore.activeline.database

import android.content.Context
import androidx.room.Room

/**
 * Factory for creating the Room database
 */
class ActiveLineDatabaseFactory(
    private val context: Context
) {
    fun build(): ActiveLineDatabaseWrapper {
        // Any version path the registered migrations don't cover, such as starting from version 1,
        // falls back to dropping and recreating every table, which loses the stored lines, points
        // and settings.
        val database = Room.databaseBuilder(
            context,
            RoomActiveLineDatabase::class.java,
            "active_line.db"
        ).addMigrations(
            ActiveLineMigrations.getMigration2To3(),
            ActiveLineMigrations.getMigration3To4(),
            ActiveLineMigrations.getMigration4To5()
        ).fallbackToDestructiveMigration()
        .build()

        return ActiveLineDatabaseWrapper(database)
    }
}
