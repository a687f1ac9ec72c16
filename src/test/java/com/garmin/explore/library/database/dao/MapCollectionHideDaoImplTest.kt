/*
 * Wires MapCollectionHideDaoImpl to a CollectionDaoImpl and its own Room DAO, all over one
 * in-memory database holding collection and map_collection_hide, and reads visibility back after
 * each change. setSynced toggles one collection, while stopSync and startSync switch all of them
 * together.
 */
package com.garmin.explore.library.database.dao

import androidx.room.Room
import app.library.entity.ImportExportRepository
import app.library.entity.MapCollectionVisibility
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.explore.library.database.CollectionDatabaseChange
import com.garmin.explore.library.database.CollectionDatabaseChangeRelayWrapper
import com.jakewharton.rxrelay2.PublishRelay
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Hiding collections on the map: a hidden collection reads as not visible, the default collection
 * is left out, stopping sync hides every collection and starting it shows them all again. The
 * collection database isn't in the build yet: an in-memory Room database holds the two tables
 * (the collection database's DDL).
 */
@RunWith(RobolectricTestRunner::class)
class MapCollectionHideDaoImplTest {

    @Test
    fun hiddenCollectionsReadAsNotVisible() {
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).allowMainThreadQueries().build()
        val sql = database.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `metadataEditDate` INTEGER NOT NULL, `metadataTransactionId` INTEGER NOT NULL, `metadataDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        sql.execSQL("CREATE TABLE IF NOT EXISTS `map_collection_hide` (`collection` TEXT NOT NULL, PRIMARY KEY(`collection`), FOREIGN KEY(`collection`) REFERENCES `collection`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        val trip = UUID.randomUUID()
        val hunt = UUID.randomUUID()
        // A row under a fixed uuid is inserted, but every expected visibility list has only two
        // entries, so syncNow must leave this row out.
        sql.execSQL("INSERT INTO collection VALUES ('ccb9bd66-31b5-4c00-b6a0-edf40853272c', '', 0, 0, 0)")
        sql.execSQL("INSERT INTO collection VALUES ('$trip', 'Trip', 0, 0, 0), ('$hunt', 'Hunt', 0, 0, 0)")
        val transactions = object : ImportExportRepository {
            override suspend fun <T> importDataset(onProgress: suspend () -> T): T = onProgress()
            // Export blocks run inside a Room transaction on the same in-memory database.
            override fun <T> exportDataset(params: () -> T): T = database.runInTransaction(params)
        }
        val store = CollectionDaoImpl(
            RoomCollectionDao(database),
            CollectionDatabaseChangeRelayWrapper(PublishRelay.create<CollectionDatabaseChange>(), database)
        )
        val dao = MapCollectionHideDaoImpl(transactions, store, MapCollectionHideDaoRoomImpl(database))
        // Waits for syncNow with runBlocking and sorts by name, so the checks don't depend on the
        // order rows come back.
        fun visibility() = runBlocking { dao.syncNow() }.sortedBy { it.name }

        // Passing false hides trip, so it reads back as not visible, while Hunt, never touched,
        // stays visible.
        dao.setSynced(trip, false)
        assertEquals(
            listOf(MapCollectionVisibility(hunt, "Hunt", true), MapCollectionVisibility(trip, "Trip", false)),
            visibility()
        )
        dao.setSynced(trip, true)
        assertEquals(listOf(true, true), visibility().map { it.isVisible })

        // stopSync hides Hunt as well as Trip, and startSync shows both again with no
        // per-collection call in between.
        dao.stopSync()
        assertEquals(listOf(false, false), visibility().map { it.isVisible })
        dao.startSync()
        assertEquals(listOf(true, true), visibility().map { it.isVisible })
    }
}
