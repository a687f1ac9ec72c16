/*
 * Defines Room schema migrations that step a SQLite database one version at a time from 1 up to
 * 19, each running raw SQL that adds columns, creates tables or drops tables. Room chains them by
 * their start and end versions, so an upgrade from 5 to 8 runs 5→6, 6→7 and 7→8 in turn. The
 * extension function at the end hands the whole set to a database builder. The SQL here must leave
 * each table the way Room expects it at the new version, because Room checks the schema after
 * migrating.
 */
package com.garmin.account.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so existing rows get
 * 0 here.
 */
val Migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD isExploreExternalBetaDevice INTEGER NOT NULL DEFAULT 0")
    }
}

val Migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column is nullable with no default, so existing rows read NULL; this table is
        // dropped again at 8→9.
        database.execSQL("ALTER TABLE social_profile ADD betaTesterRole INTEGER")
    }
}

val Migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD softwarePartNumber TEXT")
    }
}

val Migration4To5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The two flags default to 0 for existing rows, while the IMEI column stays NULL until it
        // is written.
        database.execSQL("ALTER TABLE registered_devices ADD isInReachCapable INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE registered_devices ADD inReachSubscriptionStatus INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE registered_devices ADD inReachIMEI TEXT")
    }
}

val Migration5To6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing tokens start with both invalid flags at 0.
        database.execSQL("ALTER TABLE access_token ADD accessTokenInvalid INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE access_token ADD refreshTokenInvalid INTEGER NOT NULL DEFAULT 0")
    }
}

val Migration6To7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this statement pass when the table is already present, and the
        // backtick-quoted columns and constraints must match what Room expects for this table.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS explore_device (\n" +
                "    `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n" +
                "    `customerId` TEXT NOT NULL, \n" +
                "    `deviceFamily` TEXT NOT NULL, \n" +
                "    `productDisplayName` TEXT NOT NULL, \n" +
                "    `imageUrl` TEXT, \n" +
                "    `commaDelimitedPartNumbers` TEXT, \n" +
                "    `commaDelimitedSoftwarePartNumbers` TEXT, \n" +
                "    `bluetoothClassicDevice` INTEGER NOT NULL, \n" +
                "    `bluetoothLowEnergyDevice` INTEGER NOT NULL, \n" +
                "    `commaDelimitedPairingOwners` TEXT, \n" +
                "    `pairingInstructions` INTEGER NOT NULL\n" +
                ")"
        )
        // These columns copy the explore_device layout onto registered_devices. The text columns
        // default to NULL, and the two Bluetooth flags need DEFAULT 0 because they are NOT NULL.
        database.execSQL("ALTER TABLE registered_devices ADD deviceFamily TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE registered_devices ADD commaDelimitedSoftwarePartNumbers TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE registered_devices ADD bluetoothClassicDevice INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE registered_devices ADD bluetoothLowEnergyDevice INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE registered_devices ADD commaDelimitedPairingOwners TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE registered_devices ADD pairingInstructions INTEGER DEFAULT 0")
    }
}

val Migration7To8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF EXISTS keeps each drop from failing when the table was never created; any rows these
        // tables held are lost.
        database.execSQL("DROP TABLE IF EXISTS `physical_address`")
        database.execSQL("DROP TABLE IF EXISTS `email`")
        database.execSQL("DROP TABLE IF EXISTS `phone_number`")
    }
}


val Migration8To9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS `social_profile`")
    }
}

val Migration9To10 = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The same nullable column goes onto both device tables, which needs explore_device from
        // 6→7 to exist first.
        database.execSQL("ALTER TABLE registered_devices ADD pairingType INTEGER DEFAULT NULL")
        database.execSQL("ALTER TABLE explore_device ADD pairingType INTEGER DEFAULT NULL")
    }
}

val Migration10To11 = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD supportsZalbeNor INTEGER NOT NULL DEFAULT 0")
    }
}

val Migration11To12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD sendPositionsToEasyhunt INTEGER NOT NULL DEFAULT 0")
    }
}

val Migration12To13 = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD companionDeviceName TEXT DEFAULT NULL")
    }
}

val Migration13To14 = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD supportsLte INTEGER NOT NULL DEFAULT 0")
    }
}

val Migration14To15 = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD lteSubscriptionStatus TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE explore_device ADD lteSubscriptionStatus TEXT DEFAULT NULL")
    }
}

val Migration15To16 = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // unitId is unique and is the target of the self-referencing childDeviceId key. Deleting a
        // device therefore clears childDeviceId on any row that points at it, rather than deleting
        // those rows.
        database.execSQL("""CREATE TABLE IF NOT EXISTS tracked_device (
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
)""")
        database.execSQL("""CREATE UNIQUE INDEX index_tracked_device_unitId ON tracked_device(unitId)""")

        // Locations reference tracked_device by rowId, not by unitId, and ON DELETE CASCADE
        // declares that a device's locations go with it.
        database.execSQL("""CREATE TABLE IF NOT EXISTS tracked_device_location (
            `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            `trackedDeviceId` INTEGER NOT NULL,
            `createdTimestamp` INTEGER NOT NULL,
            `serverTimestamp` INTEGER NOT NULL,
            `longitude` REAL NOT NULL,
            `latitude` REAL NOT NULL,
            FOREIGN KEY (`trackedDeviceId`) REFERENCES tracked_device(rowId) ON DELETE CASCADE
)""")

        // The index names follow the index_<table>_<column> pattern, and the three indexes cover
        // lookups by device and by either timestamp.
        database.execSQL("""CREATE INDEX index_tracked_device_location_trackedDeviceId ON tracked_device_location(trackedDeviceId)""")
        database.execSQL("""CREATE INDEX index_tracked_device_location_createdTimestamp ON tracked_device_location(createdTimestamp)""")
        database.execSQL("""CREATE INDEX index_tracked_device_location_serverTimestamp ON tracked_device_location(serverTimestamp)""")
    }
}

val Migration16To17 = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Removes both tables added at 15→16, so a database upgraded through both steps ends
        // without them or their data.
        database.execSQL("DROP TABLE IF EXISTS tracked_device")
        database.execSQL("DROP TABLE IF EXISTS tracked_device_location")
    }
}

val Migration17To18 = object : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE registered_devices ADD supportsTrackInEasyhunt INTEGER DEFAULT NULL")
    }
}

val Migration18To19 = object : Migration(18, 19) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column is nullable and has no default value written, so existing rows hold NULL.
        database.execSQL("ALTER TABLE registered_devices ADD companionDeviceUnitId INTEGER DEFAULT NULL")
    }
}

// Registers every schema migration on the builder.
fun <T : RoomDatabase> RoomDatabase.Builder<T>.addAllMigrations(): RoomDatabase.Builder<T> {
    // Room selects each step by its start and end versions, so placing Migration1To2 out of order
    // has no effect on the path taken.
    return this.addMigrations(
            Migration2To3,
            Migration1To2,
            Migration3To4,
            Migration4To5,
            Migration5To6,
            Migration6To7,
            Migration7To8,
            Migration8To9,
            Migration9To10,
            Migration10To11,
            Migration11To12,
            Migration12To13,
            Migration13To14,
            Migration14To15,
            Migration15To16,
            Migration16To17,
            Migration17To18,
            Migration18To19
    )
}
