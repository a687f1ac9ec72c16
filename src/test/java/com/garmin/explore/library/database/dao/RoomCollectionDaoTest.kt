/*
 * Runs CollectionDaoImpl and LineUpdateDaoImpl over RoomCollectionDao on an in-memory
 * CollectionTestDatabase, whose hand-written _Impl creates seven tables when opened. Each test
 * gets a fresh database from the property initialisers and closes it in @After. Changes go through
 * one wrapper into a PublishRelay, which tests subscribe to when they check reports.
 */
package com.garmin.explore.library.database.dao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.device.UnitId
import app.library.entity.CollectionEntity
import app.library.entity.ImportExportRepository
import app.library.entity.LineEntity
import app.library.entity.PartHistory
import app.library.entity.WellKnownUuids
import com.garmin.explore.library.database.CollectionDatabaseChange
import com.garmin.explore.library.database.CollectionDatabaseChangeRelayWrapper
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.sync.TransactionKey
import com.jakewharton.rxrelay2.PublishRelay
import java.util.Date
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The collection store over the first commit's Room DAO, on an in-memory database. */
@RunWith(RobolectricTestRunner::class)
class RoomCollectionDaoTest {
    /**
     * Room's builder loads the class named CollectionTestDatabase_Impl by reflection, which is why
     * the subclass below carries that exact name.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), CollectionTestDatabase::class.java
    ).allowMainThreadQueries().build()
    private val roomDao = RoomCollectionDao(database)
    private val relay = PublishRelay.create<CollectionDatabaseChange>()
    private val changes = CollectionDatabaseChangeRelayWrapper(relay, database)
    private val store = CollectionDaoImpl(roomDao, changes)

    @After
    fun close() = database.close()

    /**
     * Every part of the line gets the same history: edit date 1000 and the given transaction id.
     */
    private fun line(name: String, transaction: Int) = PartHistory(Date(1_000), transaction).let {
        LineEntity(UUID.randomUUID(), Date(2_000), it, it, 45.0, 7.0, DbCoordinateSystem.WGS84, name, it, 3,
            LineType.TRACK, UnitId(9u), it, 1, 0, it, null, null, null, it)
    }

    @Test
    fun aLineAddedToACollectionReadsBack() {
        val collection = CollectionEntity(name = "Trip", metadataPart = PartHistory(Date(500), 2))
        // The row under WellKnownUuids.firstUuid sits beside Trip, and getCollection must still
        // return Trip by its own uuid.
        store.insertCollections(listOf(CollectionEntity(WellKnownUuids.firstUuid, "All"), collection))
        val inRange = line("Ridge", 4)
        val outOfRange = line("Valley", 9)
        store.insertLines(listOf(inRange, outOfRange), 4)
        store.insertTags(listOf(inRange, outOfRange).map {
            TagEntity(collection.uuid, it.uuid, TagInfo(it.pointsPartHistory, false, CollectionObjectReference.Type.TRACK))
        })

        assertEquals(collection, roomDao.getCollection(collection.uuid))
        // getObjectsInCollection returns every tag row whatever its transaction id, so both lines
        // show.
        assertEquals(setOf(inRange.uuid, outOfRange.uuid), store.getObjectsInCollection(collection.uuid).map { it.taggedItem }.toSet())
        // Ridge and Valley differ only in uuid, name and transaction id (4 and 9). The bounds 3
        // and 5 therefore admit Ridge and leave Valley out, though both are tagged into Trip.
        assertEquals(listOf(inRange), roomDao.getLinesInCollections(listOf(collection.uuid), 3, 5, arrayOf(DbCoordinateSystem.WGS84)))
        assertEquals(inRange, roomDao.getLine(inRange.uuid))
    }

    @Test
    fun aLineRenameStampsTheCurrentTransactionAndReportsTheLine() {
        val transactions = CollectionTransactionDaoImpl(CollectionTransactionDaoRoomImpl(database))
        // CURRENT is set to 7 before the rename, and the rename must stamp that value on the
        // summary part.
        transactions.insertTransaction(mutableMapOf<TransactionKey, Number>(TransactionKey.CURRENT to 7L)).blockingAwait()
        val original = line("Ridge", 4)
        store.insertLines(listOf(original), 4)
        val repository = object : ImportExportRepository {
            override suspend fun <T> importDataset(onProgress: suspend () -> T): T = onProgress()
            override fun <T> exportDataset(params: () -> T): T = database.runInTransaction<T>(params)
        }
        // Subscribed after the insert, so the PublishRelay delivers only reports sent from the
        // rename on.
        val reported = relay.test()

        LineUpdateDaoImpl(LineUpdateDaoRoomImpl(database), transactions, repository, changes)
            .updateName(original.uuid, "Summit", Date(3_000)).blockingAwait()

        // copy keeps every other part at its original history, so only the name and the summary
        // part may change: edit date 3000 from the call and transaction 7 from CURRENT.
        assertEquals(original.copy(name = "Summit", summaryPartHistory = PartHistory(Date(3_000), 7)), roomDao.getLine(original.uuid))
        // flatMap over all reports keeps the check independent of how many reports the rename
        // sends.
        assertEquals(setOf(original.uuid), reported.values().flatMap { it.lines.updated }.toSet())
    }

    @Test
    fun aNewCollectionNameTakesTheLowestFreeSuffix() {
        // With Trip, Trip-1 and Trip-3 taken, the lowest free suffix is 2; a name with no rows
        // comes back bare.
        store.insertCollections(listOf("Trip", "Trip-1", "Trip-3").map { CollectionEntity(name = it) })
        assertEquals("Trip-2", store.getUniqueCollectionName("Trip"))
        assertEquals("Camp", store.getUniqueCollectionName("Camp"))
    }
}

/** The tables of the collection database that the collection DAO reads, as its schema creates them. */
abstract class CollectionTestDatabase : RoomDatabase()

@Suppress("ClassName")
class CollectionTestDatabase_Impl : CollectionTestDatabase() {
    /**
     * Version 1 helper: onCreate runs SCHEMA in order on each new database, and onUpgrade does
     * nothing because a fresh in-memory database always goes through onCreate.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    override fun onCreate(db: SupportSQLiteDatabase) = SCHEMA.forEach(db::execSQL)
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
                }).build()
        )

    /**
     * Room checks the tables of observed queries against this list and rejects names missing from
     * it, so it must name every table the DAOs read.
     */
    override fun createInvalidationTracker() =
        InvalidationTracker(this, "collection", "point", "line", "tag", "collection_list", "collection_transaction", "active_collection")

    /**
     * Left empty because each test builds a fresh in-memory database, so nothing needs clearing.
     */
    override fun clearAllTables() = Unit

    private companion object {
        /**
         * The tag table here puts partTransactionId before partDerived, the reverse of the layout
         * the migration test builds.
         */
        val SCHEMA = listOf(
            "CREATE TABLE `collection` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `metadataEditDate` INTEGER NOT NULL, `metadataTransactionId` INTEGER NOT NULL, `metadataDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE `point` (`uuid` TEXT NOT NULL, `noteText` TEXT, `creationDate` INTEGER NOT NULL, `elevationMeters` REAL, `latitude` REAL, `longitude` REAL, `coordinateSystem` INTEGER NOT NULL, `name` TEXT NOT NULL, `rawSymbol` INTEGER NOT NULL, `dataPartEditDate` INTEGER NOT NULL, `dataPartTransactionId` INTEGER NOT NULL, `dataPartDerived` INTEGER NOT NULL, `notePartEditDate` INTEGER NOT NULL, `notePartTransactionId` INTEGER NOT NULL, `notePartDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE `line` (`uuid` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `coordinateSystem` INTEGER NOT NULL, `name` TEXT, `colorIndex` INTEGER, `lineType` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `sport` INTEGER NOT NULL, `subSport` INTEGER NOT NULL, `startDate` INTEGER, `assetTrackingType` INTEGER, `assetType` INTEGER, `summaryPartEditDate` INTEGER NOT NULL, `summaryPartTransactionId` INTEGER NOT NULL, `summaryPartDerived` INTEGER NOT NULL, `displayPartEditDate` INTEGER NOT NULL, `displayPartTransactionId` INTEGER NOT NULL, `displayPartDerived` INTEGER NOT NULL, `pointsPartEditDate` INTEGER NOT NULL, `pointsPartTransactionId` INTEGER NOT NULL, `pointsPartDerived` INTEGER NOT NULL, `sportPartEditDate` INTEGER NOT NULL, `sportPartTransactionId` INTEGER NOT NULL, `sportPartDerived` INTEGER NOT NULL, `statsPartEditDate` INTEGER NOT NULL, `statsPartTransactionId` INTEGER NOT NULL, `statsPartDerived` INTEGER NOT NULL, `assetTrackingPartEditDate` INTEGER NOT NULL, `assetTrackingPartTransactionId` INTEGER NOT NULL, `assetTrackingPartDerived` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE `tag` (`collection` TEXT NOT NULL, `taggedItem` TEXT NOT NULL, `isRemovedFromCollection` INTEGER NOT NULL, `objectType` INTEGER NOT NULL, `partEditDate` INTEGER NOT NULL, `partTransactionId` INTEGER NOT NULL, `partDerived` INTEGER NOT NULL, PRIMARY KEY(`collection`, `taggedItem`))",
            "CREATE TABLE `collection_list` (`collection` TEXT NOT NULL, `unitId` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `metadataEditDate` INTEGER NOT NULL, `metadataTransactionId` INTEGER NOT NULL, `metadataDerived` INTEGER NOT NULL, PRIMARY KEY(`collection`, `unitId`))",
            "CREATE TABLE `collection_transaction` (`key` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE `active_collection` (`unitId` INTEGER NOT NULL, `collection` TEXT, `partEditDate` INTEGER NOT NULL, `partTransactionId` INTEGER NOT NULL, `partDerived` INTEGER NOT NULL, PRIMARY KEY(`unitId`))"
        )
    }
}
