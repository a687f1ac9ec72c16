/*
 * Defines the Room schema migrations for the collection database as Migration objects, each
 * running raw SQL against a SupportSQLiteDatabase to move the schema from its start version to its
 * end version. addCollectionMigrations registers all of them on a Room builder, and Room chains
 * them by version number when it opens an older file. Most steps add columns with defaults or
 * create tables with indexes and cascading foreign keys to collection, line or collection_rule,
 * while MIGRATION_1_2_TAGS merges two tag tables into one. The two default-collection migrations
 * share insertDefaultCollectionRows, which inserts a fixed collection and tags every point and
 * line with it.
 */
package com.garmin.explore.library.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date

/**
 * Moves the point and line tags into a single tag table
 */
val MIGRATION_1_2_TAGS = object : Migration(1, 2) {
    // Creates the merged tag table keyed on (collection, taggedItem), and removing a collection
    // cascades to its tags. The column order matters because the copy steps use SELECT *, which
    // maps columns by position, so point_tag and line_tag must have the same columns in this
    // order.
    fun createTagTable(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS `tag` (
    `collection` TEXT NOT NULL,
    `taggedItem` TEXT NOT NULL,
    `isRemovedFromCollection` INTEGER NOT NULL,
    `objectType` INTEGER NOT NULL,
    `partEditDate` INTEGER NOT NULL,
    `partDerived` INTEGER NOT NULL,
    `partTransactionId` INTEGER NOT NULL,
    PRIMARY KEY(`collection`, `taggedItem`),
    FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE
)"""
        )
        database.execSQL("CREATE  INDEX `index_tag_collection` ON `tag` (`collection`)")
        database.execSQL("CREATE  INDEX `index_tag_taggedItem` ON `tag` (`taggedItem`)")
        database.execSQL("CREATE UNIQUE INDEX `index_tag_collection_taggedItem` ON `tag` (`collection`, `taggedItem`)")
    }

    fun dropObsoleteTables(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE `point_tag`")
        database.execSQL("DROP TABLE `line_tag`")
    }

    // This is a plain INSERT, not OR IGNORE, so a line tag whose (collection, taggedItem) pair was
    // already copied from point_tag hits the primary key and stops the migration.
    fun copyLineTags(database: SupportSQLiteDatabase) {
        database.execSQL(
            """INSERT INTO `tag`
SELECT * FROM `line_tag`"""
        )
    }

    fun copyPointTags(database: SupportSQLiteDatabase) {
        database.execSQL(
            """INSERT INTO `tag`
SELECT * FROM `point_tag`"""
        )
    }

    // Order matters: the table must exist before rows are copied into it, and both sources must be
    // copied before they are dropped, or their tags would be lost.
    override fun migrate(database: SupportSQLiteDatabase) {
        createTagTable(database)
        copyPointTags(database)
        copyLineTags(database)
        dropObsoleteTables(database)
    }
}

val MIGRATION_3_4_COORDINATE_SYSTEM = object : Migration(3, 4) {
    // SQLite only allows ADD COLUMN with NOT NULL when a default is given, so every existing line
    // row takes the id of DbCoordinateSystem.WGS84; points get the same default below.
    fun addLineCoordinateSystem(database: SupportSQLiteDatabase) {
        database.execSQL(
            """
            ALTER TABLE `line`
            ADD COLUMN `coordinateSystem` INTEGER NOT NULL default ${DbCoordinateSystem.WGS84.id}
        """.trimIndent()
        )
    }

    fun addPointCoordinateSystem(database: SupportSQLiteDatabase) {
        database.execSQL(
            """
            ALTER TABLE `point`
            ADD COLUMN `coordinateSystem` INTEGER NOT NULL default ${DbCoordinateSystem.WGS84.id}
        """.trimIndent()
        )
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        addPointCoordinateSystem(database)
        addLineCoordinateSystem(database)
    }
}

val MIGRATION_5_6_IN_REACH_SYNC = object : Migration(5, 6) {
    // The two timestamp columns are nullable and stay NULL for existing devices, while
    // lastInReachSyncResult starts at 0 for each of them.
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE device ADD lastSuccessfulInReachSync INTEGER")
        database.execSQL("ALTER TABLE device ADD lastFailedInReachSync INTEGER")
        database.execSQL("ALTER TABLE device ADD lastInReachSyncResult INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_6_7_SYNC_CAPABILITIES = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("""CREATE TABLE IF NOT EXISTS `sync_capabilities` (
    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
    `deviceUnitId` INTEGER NOT NULL, 
    `capability` INTEGER NOT NULL
)""")
        // The unique index allows each capability at most once per deviceUnitId, and inserting the
        // same pair twice raises a constraint error.
        database.execSQL("""CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_capabilities_deviceUnitId_capability` 
ON `sync_capabilities` (
    `deviceUnitId`, 
    `capability`
)""")
    }
}

val MIGRATION_7_8_DROP_OBSOLETE_TABLES = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF EXISTS lets this run on databases where either table is already absent, instead of
        // failing the upgrade.
        database.execSQL("DROP TABLE IF EXISTS `initialization`")
        database.execSQL("DROP TABLE IF EXISTS `map_activity_type_hide`")
    }
}

val MIGRATION_8_9_HUNT_COLLECTION = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // hunt_session_id is the primary key, so a session links to at most one collection, and
        // deleting that collection cascades to the link row.
        database.execSQL("""CREATE TABLE IF NOT EXISTS `hunt_collection` (
    `hunt_session_id` TEXT NOT NULL, 
    `collection` TEXT NOT NULL, 
    PRIMARY KEY(`hunt_session_id`), 
    FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE 
)""")
        // Indexes the foreign key column so that finding sessions by collection, including during
        // cascades, avoids a full table scan.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_hunt_collection_collection` ON `hunt_collection` (`collection`)")
    }
}

val MIGRATION_9_10_ASSET_TRACKING = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The asset type columns default to NULL for existing lines; the three bookkeeping columns
        // are NOT NULL and so need the 0 default for SQLite to accept them.
        database.execSQL("ALTER TABLE line ADD assetTrackingType INTEGER DEFAULT NULL")
        database.execSQL("ALTER TABLE line ADD assetType INTEGER DEFAULT NULL")
        database.execSQL("ALTER TABLE line ADD assetTrackingPartDerived INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE line ADD assetTrackingPartEditDate INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE line ADD assetTrackingPartTransactionId INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * Versions 10→11 and 11→12 both run the same insert. Because it uses INSERT OR IGNORE, a database
 * passing through both keeps the rows from the first run, and the second adds only points and
 * lines whose tag is still absent.
 */
val MIGRATION_10_11_COLLECTION_DEFAULTS = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        createDefaultCollection(database)
    }
}

val MIGRATION_11_12_COLLECTION_DEFAULTS = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        createDefaultCollection(database)
    }
}

val MIGRATION_12_13_HUNT_LINE = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Each hunt_line row ties a session_uuid and tracking_index to a line; deleting the line
        // cascades to these rows, and rowId is assigned automatically.
        database.execSQL("CREATE TABLE IF NOT EXISTS `hunt_line` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_uuid` TEXT NOT NULL, `tracking_index` INTEGER NOT NULL, `line` TEXT NOT NULL, FOREIGN KEY(`line`) REFERENCES `line`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_hunt_line_line` ON `hunt_line` (`line`)")
    }
}

val MIGRATION_13_14_DELETED_TIMESTAMP = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Date().time is read once when the SQL string is built, so every existing deleted row
        // gets the moment the migration ran as its timestamp, in milliseconds since the epoch.
        database.execSQL("ALTER TABLE deleted ADD timestamp INTEGER NOT NULL DEFAULT ${Date().time}")
    }
}

val MIGRATION_14_15_HISTORICAL_SYNC = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Date(0L).time is 0, so existing devices start with timestamp 0 and
        // historicalSyncSuccessful 0.
        database.execSQL("ALTER TABLE device ADD lastHistoricalSyncTimestamp INTEGER NOT NULL DEFAULT ${Date(0L).time}")
        database.execSQL("ALTER TABLE device ADD historicalSyncSuccessful INTEGER NOT NULL DEFAULT 0")
    }
}

val MIGRATION_15_16_IN_REACH_CONTACT_SYNC = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column is nullable with no default, so existing devices read NULL here.
        database.execSQL("ALTER TABLE device ADD lastSuccessfulInReachContactSync INTEGER")
    }
}

val MIGRATION_16_17_COLLECTION_RULES = object : Migration(16, 17) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // collection_rule rows belong to a collection. The four tables that follow each point at a
        // collection_rule through `rule`, so deleting a collection removes its rules and, by a
        // second cascade, their device, date range, location and item type entries.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `collection_rule` (" +
                "`uuid` TEXT NOT NULL, " +
                "`collection` TEXT NOT NULL, " +
                "`ruleEditDate` INTEGER NOT NULL, " +
                "`ruleTransactionId` INTEGER NOT NULL, " +
                "`ruleDerived` INTEGER NOT NULL, " +
                "PRIMARY KEY(`uuid`), " +
                "FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_rule_uuid` ON `collection_rule` (`uuid`)")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `collection_device_rule` (" +
                "`uuid` TEXT NOT NULL, " +
                "`rule` TEXT NOT NULL, " +
                "`unitId` INTEGER NOT NULL, " +
                "`deviceEditDate` INTEGER NOT NULL, " +
                "`deviceTransactionId` INTEGER NOT NULL, " +
                "`deviceDerived` INTEGER NOT NULL, " +
                "PRIMARY KEY(`uuid`), " +
                "FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_device_rule_uuid` ON `collection_device_rule` (`uuid`)")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `collection_date_range_rule` (" +
                "`uuid` TEXT NOT NULL, " +
                "`rule` TEXT NOT NULL, " +
                "`startDate` INTEGER NOT NULL, " +
                "`endDate` INTEGER NOT NULL, " +
                "`dateRangeEditDate` INTEGER NOT NULL, " +
                "`dateRangeTransactionId` INTEGER NOT NULL, " +
                "`dateRangeDerived` INTEGER NOT NULL, " +
                "PRIMARY KEY(`uuid`), " +
                "FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_date_range_rule_uuid` ON `collection_date_range_rule` (`uuid`)")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `collection_location_rule` (" +
                "`uuid` TEXT NOT NULL, " +
                "`rule` TEXT NOT NULL, " +
                "`nwLatitude` REAL NOT NULL, " +
                "`nwLongitude` REAL NOT NULL, " +
                "`seLatitude` REAL NOT NULL, " +
                "`seLongitude` REAL NOT NULL, " +
                "`coordinateSystem` INTEGER NOT NULL, " +
                "`locationEditDate` INTEGER NOT NULL, " +
                "`locationTransactionId` INTEGER NOT NULL, " +
                "`locationDerived` INTEGER NOT NULL, " +
                "PRIMARY KEY(`uuid`), " +
                "FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_location_rule_uuid` ON `collection_location_rule` (`uuid`)")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `collection_item_type_rule` (" +
                "`uuid` TEXT NOT NULL, " +
                "`rule` TEXT NOT NULL, " +
                "`itemType` INTEGER NOT NULL, " +
                "`itemTypeEditDate` INTEGER NOT NULL, " +
                "`itemTypeTransactionId` INTEGER NOT NULL, " +
                "`itemTypeDerived` INTEGER NOT NULL, " +
                "PRIMARY KEY(`uuid`), " +
                "FOREIGN KEY(`rule`) REFERENCES `collection_rule`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")"
        )
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_item_type_rule_uuid` ON `collection_item_type_rule` (`uuid`)")
    }
}

/**
 * Named entry point for the two default-collection migrations; it only delegates.
 */
fun createDefaultCollection(database: SupportSQLiteDatabase) {
    insertDefaultCollectionRows(database)
}

/**
 * Passes every migration object above to addMigrations in one call and returns the same builder
 * for chaining. The list order does not matter because Room selects migrations by their start and
 * end versions.
 */
fun <T : RoomDatabase> RoomDatabase.Builder<T>.addCollectionMigrations(): RoomDatabase.Builder<T> = addMigrations(
    MIGRATION_1_2_TAGS,
    MIGRATION_3_4_COORDINATE_SYSTEM,
    MIGRATION_5_6_IN_REACH_SYNC,
    MIGRATION_6_7_SYNC_CAPABILITIES,
    MIGRATION_7_8_DROP_OBSOLETE_TABLES,
    MIGRATION_8_9_HUNT_COLLECTION,
    MIGRATION_9_10_ASSET_TRACKING,
    MIGRATION_10_11_COLLECTION_DEFAULTS,
    MIGRATION_11_12_COLLECTION_DEFAULTS,
    MIGRATION_12_13_HUNT_LINE,
    MIGRATION_13_14_DELETED_TIMESTAMP,
    MIGRATION_14_15_HISTORICAL_SYNC,
    MIGRATION_15_16_IN_REACH_CONTACT_SYNC,
    MIGRATION_16_17_COLLECTION_RULES,
)

/**
 * Adds the default collection and tags every existing point and line with it
 */
fun insertDefaultCollectionRows(database: SupportSQLiteDatabase) {
    // Read once so the new collection and every tag created here share one edit date.
    val currentDate = Date().time
    // The transaction id comes from the collection_transaction row with key 0 at the time this
    // runs. OR IGNORE skips the row instead of failing when it would violate a constraint, which
    // lets both default-collection migrations run this.
    database.execSQL("INSERT OR IGNORE INTO collection (uuid, name, metadataEditDate, metadataTransactionId, metadataDerived) VALUES ('ccb9bd66-31b5-4c00-b6a0-edf40853272c', '', $currentDate, (SELECT value from collection_transaction where key = 0), 0) ")
    // Builds one tag per point and per line. Points get objectType 0 and lines get lineType + 1,
    // so a line with lineType 0 gets 1 and one with lineType 2 gets 3, which keeps point and line
    // values apart for any lineType of 0 or more. isRemovedFromCollection and partDerived start at
    // 0, and tags already present for this collection are skipped by OR IGNORE.
    database.execSQL("INSERT OR IGNORE INTO tag (collection, taggedItem, isRemovedFromCollection, objectType, partEditDate, partTransactionId, partDerived) SELECT 'ccb9bd66-31b5-4c00-b6a0-edf40853272c' AS collection, taggedItem, 0 AS isRemovedFromCollection, objectType, $currentDate AS partEditDate, (SELECT value from collection_transaction where key = 0) as partTransactionId, 0 AS partDerived FROM (SELECT point.uuid AS taggedItem, 0 AS objectType FROM point UNION SELECT line.uuid as taggedItem, (line.lineType + 1) AS objectType FROM line)")
}
