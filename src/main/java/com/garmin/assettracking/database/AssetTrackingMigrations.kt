/*
 * Carries the asset tracking schema from version 2 to version 8 in single-version steps of raw
 * SQL, and registers them on a Room builder. Room chains the steps it needs from the stored
 * version to the target: early steps widen the realtime, event and summary tables, middle steps
 * create the tracked device tables, and the last step drops the old tables.
 */
package com.garmin.assettracking.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

/**
 * SQLite only accepts ADD COLUMN with NOT NULL when a default is given, so existing rows get -1
 * for batteryLevel and 0 for the two quality columns.
 */
private val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE realtime ADD batteryLevel INTEGER NOT NULL DEFAULT -1")
        database.execSQL("ALTER TABLE realtime ADD gpsQuality INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE realtime ADD lteQuality INTEGER NOT NULL DEFAULT 0")

        database.execSQL("ALTER TABLE event ADD batteryLevel INTEGER NOT NULL DEFAULT -1")
        database.execSQL("ALTER TABLE event ADD gpsQuality INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE event ADD lteQuality INTEGER NOT NULL DEFAULT 0")
    }
}

private val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE summary ADD assetUnitId INTEGER NOT NULL DEFAULT 0")
    }
}

private val migration4To5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE realtime ADD vhfCommBars INTEGER NOT NULL DEFAULT -1")
    }
}

private val migration5To6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // unitId is UNIQUE so it can serve as the parent key for foreign keys; childDeviceId
        // points back into this same table, and deleting the referenced device sets it to NULL
        // instead of deleting the child row.
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS tracked_device (
            `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            `unitId` INTEGER NOT NULL UNIQUE,
            `childDeviceId` INTEGER,
            `batteryPct` INTEGER,
            `lteBars` INTEGER,
            `gpsBars` INTEGER,
            `commBars` INTEGER,
            `name` TEXT NOT NULL,
            `lineColorId` INTEGER NOT NULL,
            `assetStatus` INTEGER,
            FOREIGN KEY (`childDeviceId`) REFERENCES tracked_device(unitId) ON DELETE SET NULL
)
            """.trimIndent()
        )
        // Room compares the migrated schema with its entity definitions when opening, so index
        // names and columns here must match what the entities declare.
        database.execSQL("CREATE UNIQUE INDEX index_tracked_device_unitId ON tracked_device(unitId)")

        database.execSQL(
            """CREATE TABLE IF NOT EXISTS tracked_device_location (
            `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            `trackedDeviceUnitId` INTEGER NOT NULL,
            `createdTimestamp` INTEGER NOT NULL,
            `serverTimestamp` INTEGER NOT NULL,
            `longitude` REAL NOT NULL,
            `latitude` REAL NOT NULL,
            FOREIGN KEY (`trackedDeviceUnitId`) REFERENCES tracked_device(unitId) ON DELETE CASCADE
)
            """.trimIndent()
        )
        database.execSQL("CREATE INDEX index_tracked_device_location_trackedDeviceUnitId ON tracked_device_location(trackedDeviceUnitId)")
        database.execSQL("CREATE INDEX index_tracked_device_location_createdTimestamp ON tracked_device_location(createdTimestamp)")
        database.execSQL("CREATE INDEX index_tracked_device_location_serverTimestamp ON tracked_device_location(serverTimestamp)")
    }
}

private val migration6To7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The primary key is the pair (handheldUnitId, assetId), so each pair maps to one tracked
        // device, and rows are removed when the referenced tracked_device row is deleted.
        database.execSQL(
            """
                CREATE TABLE IF NOT EXISTS handheld_tracked_device (
                    `handheldUnitId` INTEGER NOT NULL,
                    `assetId` INTEGER NOT NULL,
                    `trackedDeviceUnitId` INTEGER NOT NULL,
                    PRIMARY KEY (handheldUnitId, assetId),
                    FOREIGN KEY (`trackedDeviceUnitId`) REFERENCES tracked_device(unitId) ON DELETE CASCADE
                )
            """.trimIndent()
        )
        database.execSQL("CREATE INDEX index_handheld_tracked_device_trackedDeviceUnitId ON handheld_tracked_device(trackedDeviceUnitId)")
    }
}

private val migration7To8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF EXISTS keeps this step from failing when a table is already absent; columns added by
        // the earlier steps go away with these tables.
        database.execSQL("DROP TABLE IF EXISTS event")
        database.execSQL("DROP TABLE IF EXISTS realtime")
        database.execSQL("DROP TABLE IF EXISTS stream")
        database.execSQL("DROP TABLE IF EXISTS summary")
    }
}

/**
 * Registers the schema migrations from version 2 up to version 8.
 */
fun RoomDatabase.Builder<RoomAssetTrackingDatabase>.addAssetTrackingMigrations(): RoomDatabase.Builder<RoomAssetTrackingDatabase> {
    // Room keys migrations by their start and end versions, so the listed order does not decide
    // the run order; a database at version 4, for example, runs 4-to-5, 5-to-6, 6-to-7 and 7-to-8
    // in that order.
    return this.addMigrations(
        migration2To3, migration4To5,
        migration3To4, migration5To6, migration6To7, migration7To8
    )
}
