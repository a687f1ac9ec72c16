/*
 * Renames a stored point through WaypointUpdateDaoImpl, wired to the in-memory database's Room
 * DAOs and to a repository whose export blocks run in a Room transaction. It then reads the row
 * back with raw SQL. The relay is subscribed before the rename, so the single report it holds
 * comes from the rename.
 */
package com.garmin.explore.library.database.dao

import androidx.room.Room
import app.library.entity.ImportExportRepository
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.explore.library.database.CollectionDatabaseChange
import com.garmin.explore.library.database.CollectionDatabaseChangeRelayWrapper
import com.jakewharton.rxrelay2.PublishRelay
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Renaming a waypoint writes the row inside a transaction and reports the waypoint as changed.
 * The collection database isn't in the build yet: an in-memory Room database holds the two tables
 * (the collection database's DDL) and runs the transactions.
 */
@RunWith(RobolectricTestRunner::class)
class WaypointUpdateDaoImplTest {

    @Test
    fun renameIsStoredAndReportedAsAWaypointChange() {
        val database = Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), RoomAssetTrackingDatabase::class.java
        ).allowMainThreadQueries().build()
        val sql = database.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE IF NOT EXISTS `collection_transaction` (`key` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))")
        // The transaction table is created but left empty, and the test checks only the name and
        // the edit date, not a transaction id.
        sql.execSQL("CREATE TABLE IF NOT EXISTS `point` (`uuid` TEXT NOT NULL, `noteText` TEXT, `creationDate` INTEGER NOT NULL, `elevationMeters` REAL, `latitude` REAL, `longitude` REAL, `coordinateSystem` INTEGER NOT NULL, `name` TEXT NOT NULL, `rawSymbol` INTEGER NOT NULL, `dataPartEditDate` INTEGER NOT NULL, `dataPartTransactionId` INTEGER NOT NULL, `dataPartDerived` INTEGER NOT NULL, `notePartEditDate` INTEGER NOT NULL, `notePartTransactionId` INTEGER NOT NULL, `notePartDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        val uuid = UUID.randomUUID()
        // Values follow the point table's fifteen columns in order. Every part edit date starts at
        // 0, so a later 5000 can only come from the rename.
        sql.execSQL("INSERT INTO point VALUES ('$uuid', NULL, 0, NULL, 1.0, 2.0, 0, 'Camp', 0, 0, 0, 0, 0, 0, 0)")

        val relay = PublishRelay.create<CollectionDatabaseChange>()
        val changes = relay.test()
        val transactions = object : ImportExportRepository {
            override suspend fun <T> importDataset(onProgress: suspend () -> T): T = onProgress()
            override fun <T> exportDataset(params: () -> T): T = database.runInTransaction(params)
        }
        val dao = WaypointUpdateDaoImpl(
            WaypointUpdateDaoRoomImpl(database),
            CollectionTransactionDaoImpl(CollectionTransactionDaoRoomImpl(database)),
            transactions,
            CollectionDatabaseChangeRelayWrapper(relay, database)
        )

        // blockingAwait waits for the Completable, so the row is written before the query below
        // reads it.
        dao.updateName(uuid, "Summit", Date(5_000)).blockingAwait()

        database.query("SELECT name, dataPartEditDate FROM point", null).use {
            it.moveToFirst()
            assertEquals("Summit", it.getString(0))
            assertEquals(5_000L, it.getLong(1))
        }
        // single() fails unless exactly one report arrived, and that report must list the point
        // under points.updated.
        assertEquals(setOf(uuid), changes.values().single().points.updated)
    }
}
