/*
 * Builds the Room database kept in "collection.db" and wraps it, together with its DAOs, in a
 * CollectionDatabase. createDatabase calls buildRoomDatabase, which adds the migrations, the
 * destructive fallback and a callback. It then takes every DAO from that one instance. The
 * callback keeps a fixed default collection row present when the database is created and on every
 * later open.
 */
package com.garmin.explore.library.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class CollectionDatabaseFactory(
    private val context: Context
) {
    /**
     * Each call builds a new Room instance over the same file.
     */
    fun createDatabase(): CollectionDatabase {
        val db = buildRoomDatabase()
        val roomCollectionDao = db.getCollectionDao()
        val roomCollectionTransactionDao = db.getCollectionTransactionDao()
        val roomDeleteDao = db.getDeleteDao()
        val roomLineDao = db.getPointUpdateDao()
        val roomWaypointDao = db.getWaypointUpdateDao()
        val roomRouteDao = db.getLineUpdateDao()
        val roomTrackDao = db.getCollectionUpdateDao()
        val roomTagUpdateDao = db.getTagUpdateDao()
        val roomCollectionListDao = db.getCollectionListDao()
        val roomMapCollectionDao = db.getMapCollectionHideDao()
        val roomCollectionDao2 = db.getCollectionHideDao()
        val roomCursorDao = db.getMapCollectionMetadataDao()
        val roomDeviceDao = db.getDeviceDao()
        val roomApplicationDao = db.getApplicationDao()
        val roomCollectionDao3 = db.getMapCollectionDao()
        val roomCollectionUuidDao = db.getCollectionSyncDao()
        val roomHuntCollectionDao = db.getHuntCollectionDao()
        val roomCollectionRuleDao = db.getCollectionRulesDao()
        // Arguments bind by position, so this order, not the local names, decides which DAO fills
        // which parameter; roomCollectionRuleDao is fetched last but passed eleventh.
        return CollectionDatabase(
            db,
            roomCollectionDao,
            roomCollectionTransactionDao,
            roomDeleteDao,
            roomLineDao,
            roomWaypointDao,
            roomRouteDao,
            roomTrackDao,
            roomTagUpdateDao,
            roomCollectionListDao,
            roomCollectionRuleDao,
            roomMapCollectionDao,
            roomCollectionDao2,
            roomCursorDao,
            roomDeviceDao,
            roomApplicationDao,
            roomCollectionDao3,
            roomCollectionUuidDao,
            roomHuntCollectionDao,
        )
    }

    /**
     * If no migration covers the installed schema version, Room drops and recreates the tables
     * instead of failing, and the stored data is lost.
     */
    internal fun buildRoomDatabase(): RoomCollectionDatabase =
        Room.databaseBuilder(context, RoomCollectionDatabase::class.java, "collection.db")
            .addCollectionMigrations()
            .fallbackToDestructiveMigration()
            .addCallback(createCallback())
            .build()

    internal fun createCallback() = CollectionDatabaseCallback()

    /**
     * Inserts the fixed default collection row if it is missing.
     */
    internal class CollectionDatabaseCallback : RoomDatabase.Callback() {
        // Runs only when the database file is first created.
        override fun onCreate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """INSERT OR IGNORE INTO collection (uuid, name, metadataEditDate, metadataTransactionId, metadataDerived) VALUES ('ccb9bd66-31b5-4c00-b6a0-edf40853272c', '', 0, 0, 0) """.trimMargin()
            )
        }

        // Runs on every open, so the row is inserted again if it was deleted; OR IGNORE makes
        // SQLite skip the insert rather than fail when it would break a uniqueness constraint.
        override fun onOpen(db: SupportSQLiteDatabase) {
            db.execSQL(
                """INSERT OR IGNORE INTO collection (uuid, name, metadataEditDate, metadataTransactionId, metadataDerived) VALUES ('ccb9bd66-31b5-4c00-b6a0-edf40853272c', '', 0, 0, 0) """.trimMargin()
            )
        }
    }
}
