/*
 * Runs MIGRATION_10_11_COLLECTION_DEFAULTS on tables built by hand in an in-memory Room database,
 * then checks the tag row it writes for the one stored point. The tables are created straight
 * through the open helper, so the migration runs over exactly these columns in this order.
 */
package com.garmin.explore.library.database

import androidx.room.Room
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The collection database's migrations over tables laid out as the earlier migrations left them. */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationsTest {

    @Test
    fun theDefaultCollectionTagsAPointWithTheStoredTransactionId() {
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).allowMainThreadQueries().build()
        val sql = database.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE `collection` (`uuid` TEXT NOT NULL, `name` TEXT, `metadataEditDate` INTEGER, `metadataTransactionId` INTEGER, `metadataDerived` INTEGER, PRIMARY KEY(`uuid`))")
        sql.execSQL("CREATE TABLE `collection_transaction` (`key` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        sql.execSQL("CREATE TABLE `point` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
        sql.execSQL("CREATE TABLE `line` (`uuid` TEXT NOT NULL, `lineType` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        // The tag table as MIGRATION_1_2_TAGS creates it: partDerived before partTransactionId.
        sql.execSQL("CREATE TABLE `tag` (`collection` TEXT NOT NULL, `taggedItem` TEXT NOT NULL, `isRemovedFromCollection` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `partEditDate` INTEGER NOT NULL, `partDerived` INTEGER NOT NULL, `partTransactionId` INTEGER NOT NULL, PRIMARY KEY(`collection`, `taggedItem`))")
        // The migration must read this value: the expected tag carries 7 as its partTransactionId,
        // so the value under key 0 is what gets stamped on the tag.
        sql.execSQL("INSERT INTO collection_transaction (`key`, `value`) VALUES (0, 7)")
        sql.execSQL("INSERT INTO point (uuid) VALUES ('8a0f2b54-0c3e-4d36-9a53-5f7c1e2d9b10')")

        MIGRATION_10_11_COLLECTION_DEFAULTS.migrate(sql)

        // Columns are selected by name, so the check catches values written by position. With
        // partDerived ahead of partTransactionId here, a positional insert would give [0, 7]
        // instead of the expected [7, 0].
        sql.query("SELECT partTransactionId, partDerived FROM tag").use { cursor ->
            cursor.moveToFirst()
            assertEquals(listOf(7L, 0L), listOf(cursor.getLong(0), cursor.getLong(1)))
        }
        database.close()
    }
}
