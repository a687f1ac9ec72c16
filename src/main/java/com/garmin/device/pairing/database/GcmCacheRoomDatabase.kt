/*
 * Declares the Room schema of the gcm cache database at version 45, along with hand-written
 * migration steps from version 35 upward. The companion's migrations array goes to the Room
 * builder, which chains the steps, so a database at version 38 runs 38To39 and then each later
 * step through 44To45. Each step only issues raw SQL. After migrating, Room checks the resulting
 * tables against the listed entities.
 */
package com.garmin.device.pairing.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        GcmCacheDeviceEntity::class,
        OrphanDeviceEntity::class,
        DeviceXmlHistoryEntity::class,
        FirmwareUpdate2::class,
        ReleaseNoteEntity::class,
    ],

    version = 45,
)
abstract class GcmCacheRoomDatabase : RoomDatabase() {
    abstract fun gcmCacheDevicesDao(): GcmCacheDevicesDao.GcmCacheDevicesRoomDao
    abstract fun orphanDeviceDao(): OrphanDeviceDao.OrphanDeviceRoomDao
    abstract fun deviceXmlHistoryDao(): DeviceXmlHistoryDao.RoomDao
    abstract fun softwareUpdateNotesDao(): SoftwareUpdateNotesDao.SoftwareUpdateNotesRoomDao

    companion object {
        /**
         * This is a getter, so every read builds a new array. The steps must cover each version
         * from 35 to 45 with no gap, or Room finds no path; with the destructive fallback set in
         * the builder, it then clears the database instead.
         */
        val migrations: Array<Migration>
            get() = arrayOf(
                Migration35To36, Migration36To37, Migration37To38, Migration38To39, Migration39To40,
                Migration40To41, Migration41To42, Migration42To43, Migration43To44, Migration44To45
            )
    }

    /**
     * Drops tables that are no longer in the schema. IF EXISTS keeps the step from failing when a
     * table was never created on a given install.
     */
    object Migration35To36 : Migration(35, 36) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS `device_permission`")
            database.execSQL("DROP TABLE IF EXISTS `golf_course_image_data`")
            database.execSQL("DROP TABLE IF EXISTS `golf_downloaded_course`")
            database.execSQL("DROP TABLE IF EXISTS `json`")
            database.execSQL("DROP TABLE IF EXISTS `json_activities`")
            database.execSQL("DROP TABLE IF EXISTS `json_courses`")
            database.execSQL("DROP TABLE IF EXISTS `json_myfitnesspal_calories`")
            database.execSQL("DROP TABLE IF EXISTS `json_steps`")
            database.execSQL("DROP TABLE IF EXISTS `orphan_devices`")
        }
    }

    object Migration36To37 : Migration(36, 37) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Creates the first software_updates layout. IF NOT EXISTS lets the step run without
            // error on a database that already has a table of that name.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `software_updates` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `deviceUnitId` INTEGER NOT NULL, 
                        `productName` TEXT NOT NULL, 
                        `firmwareVersion` TEXT NOT NULL, 
                        `noteVersion` TEXT NOT NULL, 
                        `text` TEXT NOT NULL
                    )
                """.trimIndent()
            )

            // deviceUnitId is the primary key, so there is at most one timestamp row per unit,
            // matching DeviceXmlHistoryEntity.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `device_xml_history` (
                        `deviceUnitId` INTEGER NOT NULL, 
                        `timestamp` INTEGER NOT NULL, 
                        PRIMARY KEY(`deviceUnitId`)
                    )
                """.trimIndent()
            )
        }
    }

    object Migration37To38 : Migration(37, 38) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The table is dropped rather than altered, so any notes stored at version 37 are
            // lost. The new layout replaces firmwareVersion with partNumber and isPrimarySoftware.
            database.execSQL("DROP TABLE IF EXISTS `software_updates`")
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `software_updates` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `deviceUnitId` INTEGER NOT NULL, 
                        `partNumber` TEXT NOT NULL, 
                        `productName` TEXT NOT NULL, 
                        `isPrimarySoftware` INTEGER NOT NULL, 
                        `noteVersion` TEXT NOT NULL, 
                        `text` TEXT NOT NULL
                    )
                """.trimIndent()
            )
        }
    }

    object Migration38To39 : Migration(38, 39) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The UNIQUE constraint allows only one row per device, part number and device file
            // name, so inserting the same triple conflicts with the existing row.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS `firmware_updates` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `deviceUnitId` INTEGER NOT NULL, 
                        `partNumber` TEXT NOT NULL,
                        `productName` TEXT NOT NULL, 
                        `isPrimarySoftware` INTEGER NOT NULL, 
                        `firmwareVersion` TEXT NOT NULL, 
                        `filePathOnPhone` TEXT NOT NULL, 
                        `fileNameOnPhone` TEXT NOT NULL, 
                        `filePathOnDevice` TEXT NOT NULL, 
                        `fileNameOnDevice` TEXT NOT NULL,
                        `firmwareUrl` TEXT NOT NULL,
                        UNIQUE (deviceUnitId, partNumber, fileNameOnDevice)
                    )
                """.trimIndent()
            )
        }
    }

    object Migration39To40 : Migration(39, 40) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite needs a default when a NOT NULL column is added, hence DEFAULT ''. The DELETE
            // that follows empties the table, so no row keeps that placeholder value.
            database.execSQL(
                "ALTER TABLE firmware_updates ADD deliverableId TEXT NOT NULL DEFAULT ''"
            )
            database.execSQL("DELETE FROM firmware_updates")
        }
    }

    object Migration40To41 : Migration(40, 41) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column is nullable with no default, so existing devices rows get NULL.
            database.execSQL("ALTER TABLE devices ADD notificationId INT")
        }
    }

    object Migration41To42 : Migration(41, 42) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows get 0 through the default, which the NOT NULL constraint requires when
            // a column is added.
            database.execSQL(
                "ALTER TABLE devices ADD firmware_update_sent_size INTEGER DEFAULT 0 NOT NULL"
            )
        }
    }

    object Migration42To43 : Migration(42, 43) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The column is nullable, so existing rows get NULL here.
            database.execSQL("ALTER TABLE devices ADD device_paired_timestamp INTEGER")
        }
    }

    object Migration43To44 : Migration(43, 44) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows start at 0 through the default.
            database.execSQL("ALTER TABLE devices ADD device_interaction_registered INTEGER DEFAULT 0 NOT NULL")
        }
    }

    object Migration44To45 : Migration(44, 45) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing rows hold NULL until a value is written.
            database.execSQL(
                "ALTER TABLE devices ADD garminDeviceXmlUuid TEXT DEFAULT NULL"
            )
        }
    }
}
