/*
 * Defines the Room schema migrations for the messages database; each is an object that runs SQL on
 * the open SupportSQLiteDatabase to step from one version to the next. Most steps add tables or
 * nullable columns. Where a column's constraints must change, the table is rebuilt: its rows are
 * copied into a _temp table, the original is dropped and the copy is renamed. The 9 to 10 step
 * also moves data, turning per-message address text into rows of a new thread table.
 * getAllMigrations gathers every object, and the builder extension registers them all at once.
 */
package app.messages.database

import android.content.ContentValues
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.UUID

internal sealed class MessagesMigrations {

    companion object {
        /**
         * Swaps indices for ones named index_<table>_<column>. Room checks the migrated schema
         * against its own and fails on a mismatch, so these names must match exactly.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP INDEX index_message_uuid ")
                database.execSQL("CREATE INDEX index_message_threadUuid ON message (threadUuid)")
                database.execSQL("CREATE INDEX index_message_senderUuid ON message (senderUuid)")
                database.execSQL("DROP INDEX index_thread_contact_id")
                database.execSQL("CREATE INDEX index_thread_contact_contactUuid ON thread_contact (contactUuid)")
                database.execSQL("CREATE INDEX index_thread_contact_threadUuid ON thread_contact (threadUuid)")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new column is nullable, so existing contacts get NULL. SQLite lets a unique
                // index hold many NULLs, so the index below builds without conflict on old rows.
                database.execSQL("ALTER TABLE contact ADD androidContactId INTEGER")
                database.execSQL("CREATE UNIQUE INDEX index_contact_androidContactId ON contact(androidContactId)")
            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS leaves an existing presets or quick_texts table untouched instead
                // of failing.
                database.execSQL("""CREATE TABLE IF NOT EXISTS `presets` (
    `id` INTEGER NOT NULL, 
    `recipients` TEXT NOT NULL, 
    `message` TEXT NOT NULL, 
    `facebook` INTEGER NOT NULL, 
    `twitter` INTEGER NOT NULL, 
    `mapShare` INTEGER NOT NULL, 
    `imei` TEXT NOT NULL, 
    PRIMARY KEY(`id`)
)""")
                database.execSQL("CREATE TABLE IF NOT EXISTS `quick_texts` (`id` INTEGER NOT NULL, `text` TEXT NOT NULL, `imei` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both columns are nullable, so existing rows read NULL until they are written.
                database.execSQL("ALTER TABLE message ADD appModificationDate INTEGER")
                database.execSQL("ALTER TABLE message ADD deviceModificationDate INTEGER")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""CREATE TABLE IF NOT EXISTS `sync_history` (
    `unit_id` INTEGER NOT NULL, 
    `message_sync_start` INTEGER NOT NULL, 
    PRIMARY KEY(`unit_id`)
)""")
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite requires a default when adding a NOT NULL column, so existing messages
                // get 0.
                database.execSQL("ALTER TABLE message ADD shouldNotify INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // create thread using unique unit ID/thread combinations
                val threadComponentsList = ArrayList<Pair<Long, String>>()
                // The distinct pairs must be read now, while message still has its thread column;
                // the rebuilt table below has no such column. Example: rows (7, "x"), (7, "x") and
                // (8, "x") give two pairs.
                val cursor: Cursor = database.query("SELECT deviceUnitId, thread FROM message GROUP BY deviceUnitId, thread")
                while (cursor.moveToNext()) {
                    threadComponentsList += Pair(cursor.getLong(0), cursor.getString(1))
                }
                cursor.close()

                // INSERT ... SELECT copies by position, so the SELECT column order must match this
                // CREATE order. After the copy, the old thread text sits in threadUuid until the
                // loop below replaces it with a UUID.
                database.execSQL("""CREATE TABLE `message_temp` (
    `uuid` TEXT NOT NULL, 
    `deviceUnitId` INTEGER NOT NULL, 
    `threadUuid` TEXT NOT NULL, 
    `category` INTEGER NOT NULL, 
    `creationDate` INTEGER NOT NULL, 
    `receivedDate` INTEGER, 
    `appModificationDate` INTEGER, 
    `deviceModificationDate` INTEGER, 
    `status` INTEGER NOT NULL, 
    `content` TEXT, 
    `gpsFixType` INTEGER, 
    `positionLat` REAL, 
    `positionLon` REAL, 
    `speed` REAL, 
    `elevation` REAL, 
    `course` REAL, 
    `shouldNotify` INTEGER NOT NULL, 
    PRIMARY KEY(`uuid`), 
    FOREIGN KEY(`threadUuid`) REFERENCES `thread`(`uuid`) ON UPDATE CASCADE ON DELETE CASCADE 
)""")
                database.execSQL("""INSERT INTO `message_temp` 
SELECT 
    `uuid`, `deviceUnitId`, `thread`, `category`, `creationDate`, 
    `receivedDate`, `appModificationDate`, `deviceModificationDate`, 
    `status`, `content`, `gpsFixType`, `positionLat`, `positionLon`, 
    `speed`, `elevation`, `course`, `shouldNotify` 
FROM `message`""")
                database.execSQL("DROP TABLE `message`")
                database.execSQL("ALTER TABLE `message_temp` RENAME TO `message`")
                // Dropping the old table also dropped its indices, so the threadUuid index is made
                // again on the renamed table.
                database.execSQL("CREATE INDEX `index_message_threadUuid` ON `message` (`threadUuid`)")
                // Created after message even though message references it; SQLite accepts a
                // foreign key to a table that does not exist yet.
                database.execSQL("""CREATE TABLE `thread` (
    `uuid` TEXT NOT NULL, 
    `deviceUnitId` INTEGER NOT NULL, 
    `addresses` TEXT, 
    `isEmergency` INTEGER NOT NULL, 
    `presetId` INTEGER, 
    `specialAddresses` TEXT, 
    `unresolvedAddresses` TEXT, 
    PRIMARY KEY(`uuid`)
)""")

                // One ContentValues is reused for each insert and update, so it is cleared before
                // each use.
                val values = ContentValues()
                threadComponentsList.forEach { threadComponents ->
                    val (deviceUnitId, addresses) = threadComponents
                    // Each unit/address pair gets a fresh random UUID, so the same address text on
                    // two units gives two threads.
                    val threadUuid = UUID.randomUUID().toString()
                    values.run {
                        clear()
                        put("uuid", threadUuid)
                        put("deviceUnitId", deviceUnitId)
                        put("addresses", addresses)
                        // A thread whose address text is empty is marked as emergency.
                        put("isEmergency", addresses.isEmpty())
                    }
                    database.insert("thread", 4, values)

                    values.run {
                        clear()
                        put("threadUuid", threadUuid)
                    }
                    // Only messages of this device unit whose threadUuid still holds the address
                    // text match. Rows already given a UUID no longer match.
                    database.update("message", 4, values, "threadUuid = ? AND deviceUnitId = ?", arrayOf(addresses, deviceUnitId))
                }
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `special_addresses` (`imei` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`imei`))")
            }
        }

        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE message ADD presetId INTEGER")
            }
        }

        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One row per IMEI and component pair; modified_time may be NULL, received_time
                // may not.
                database.execSQL("""CREATE TABLE IF NOT EXISTS `web_sync_v1_imei_history` (
    `imei` TEXT NOT NULL, 
    `component` INTEGER NOT NULL, 
    `modified_time` INTEGER, 
    `received_time` INTEGER NOT NULL, 
    PRIMARY KEY(`imei`, `component`)
)""")
            }
        }

        val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rebuilds presets to drop NOT NULL from recipients, which SQLite's ALTER TABLE
                // cannot change. Rows are copied, then the old table is dropped and the copy
                // renamed.
                database.execSQL("CREATE TABLE `presets_temp` (\n    `id` INTEGER NOT NULL, \n    `recipients` TEXT, \n    `message` TEXT NOT NULL, \n    `facebook` INTEGER NOT NULL, \n    `twitter` INTEGER NOT NULL, \n    `mapShare` INTEGER NOT NULL, \n    `imei` TEXT NOT NULL, \n    PRIMARY KEY(`id`)\n)")
                database.execSQL("INSERT INTO `presets_temp` SELECT `id`, `recipients`, `message`, `facebook`, `twitter`, `mapShare`, `imei` FROM `presets`")
                database.execSQL("DROP TABLE `presets`")
                database.execSQL("ALTER TABLE `presets_temp` RENAME TO `presets`")
            }
        }

        val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same copy, drop and rename rebuild, here making value nullable.
                database.execSQL("CREATE TABLE `special_addresses_temp` (`imei` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`imei`))")
                database.execSQL("INSERT INTO `special_addresses_temp` SELECT `imei`, `value` FROM `special_addresses`")
                database.execSQL("DROP TABLE `special_addresses`")
                database.execSQL("ALTER TABLE `special_addresses_temp` RENAME TO `special_addresses`")
            }
        }

        val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each of the name, phone, email and inReach parts carries its own edit date,
                // derived flag and transaction id, all NOT NULL.
                database.execSQL("""CREATE TABLE IF NOT EXISTS `inReach_contacts` (
    `uuid` TEXT NOT NULL, 
    `phone` TEXT, 
    `email` TEXT, 
    `inReach` TEXT, 
    `isEditable` INTEGER NOT NULL, 
    `firstName` TEXT, 
    `lastName` TEXT, 
    `organization` TEXT, 
    `namePartEditDate` INTEGER NOT NULL, 
    `namePartDerived` INTEGER NOT NULL, 
    `namePartTransactionId` INTEGER NOT NULL, 
    `phonePartEditDate` INTEGER NOT NULL, 
    `phonePartDerived` INTEGER NOT NULL, 
    `phonePartTransactionId` INTEGER NOT NULL, 
    `emailPartEditDate` INTEGER NOT NULL, 
    `emailPartDerived` INTEGER NOT NULL, 
    `emailPartTransactionId` INTEGER NOT NULL, 
    `inReachPartEditDate` INTEGER NOT NULL, 
    `inReachPartDerived` INTEGER NOT NULL, 
    `inReachPartTransactionId` INTEGER NOT NULL, 
    PRIMARY KEY(`uuid`)
)""")
                database.execSQL("""CREATE TABLE IF NOT EXISTS `deleted` (
    `uuid` TEXT NOT NULL, 
    `transactionId` INTEGER NOT NULL, 
    `objectType` INTEGER NOT NULL, 
    PRIMARY KEY(`objectType`, `uuid`)
)""")
                // Unique index over the same columns as the composite primary key.
                database.execSQL("CREATE UNIQUE INDEX `index_deleted_objectType_uuid` ON `deleted` (`objectType`, `uuid`)")
                database.execSQL("CREATE TABLE IF NOT EXISTS `inReach_transaction` (`key` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))")
            }
        }

        val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get the column default, which keeps NOT NULL satisfied.
                database.execSQL("ALTER TABLE inReach_transaction ADD hash TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One row per unitId; the three size limits are nullable while the capability
                // columns are required.
                database.execSQL("""CREATE TABLE IF NOT EXISTS `capability` (
    `unitId` INTEGER NOT NULL, 
    `inReachCapabilities` INTEGER NOT NULL, 
    `messagingCapabilities` INTEGER NOT NULL, 
    `addressCapabilities` INTEGER NOT NULL, 
    `specialAddressCapabilities` INTEGER NOT NULL, 
    `maxCasualMessageSize` INTEGER, 
    `maxEmergencyMessageSize` INTEGER, 
    `maxBinaryMessageSize` INTEGER, 
    PRIMARY KEY(`unitId`)
)""")
            }
        }

        val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable with a NULL default, so existing messages have no notification id.
                database.execSQL(
                    "ALTER TABLE message ADD COLUMN notificationId INTEGER DEFAULT NULL"
                )
            }
        }

        val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Removes every row from inReach_transaction and leaves its schema unchanged.
                database.execSQL(
                    "DELETE from inReach_transaction"
                )
            }
        }

        /**
         * Returns every migration object declared in this companion, in ascending version order.
         */
        fun getAllMigrations(): Array<out Migration> {
            return arrayOf(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
                MIGRATION_10_11,
                MIGRATION_11_12,
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18,
                MIGRATION_18_19,
                MIGRATION_19_20,
            )
        }

        /**
         * Builder extension that spreads the whole array into Room's vararg addMigrations, so one
         * call registers every step.
         */
        fun <T : RoomDatabase> RoomDatabase.Builder<T>.addMigrations(): RoomDatabase.Builder<T> = addMigrations(
            *getAllMigrations()
        )
    }
}
