/*
 * Adds a collection through CollectionUpdateDaoImpl with in-memory object implementations of every
 * collaborator, then checks the stored name, the stamped transaction id and the change report.
 * Each method the path should not touch throws, so any extra call fails the test. The repository
 * runs its blocks directly and the database never reports a transaction, so the change is sent at
 * once.
 */
package com.garmin.explore.library.database.dao

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.library.entity.CollectionEntity
import app.library.entity.ImportExportRepository
import app.library.entity.TransactionDao
import com.garmin.explore.library.database.CollectionDatabaseChange
import com.garmin.explore.library.database.CollectionDatabaseChangeRelayWrapper
import com.garmin.sync.TransactionKey
import com.jakewharton.rxrelay2.PublishRelay
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** A new collection is stamped with the current transaction and reported as an added collection. */
class CollectionUpdateDaoImplTest {

    @Test
    fun addedCollectionCarriesTheCurrentTransactionAndIsReported() {
        val stored = mutableListOf<CollectionEntity>()
        val roomDao = object : CollectionUpdateDaoImpl.CollectionRoomDao {
            override fun updateCollection(uuid: UUID, name: String?, partDate: Date?, newTransactionId: Long): Int = error("not used")
            // Returns the new row count as the row id. The first insert yields 1, and
            // getCollection(1) maps it back to index 0; an unknown id gives null.
            override fun insertCollection(entity: CollectionEntity?): Long { stored += entity!!; return stored.size.toLong() }
            override fun getCollection(id: Long) = stored.getOrNull(id.toInt() - 1)
        }
        val transactions = object : TransactionDao {
            override fun getTransactions(vararg types: TransactionKey): Map<TransactionKey, Long> = error("not used")
            // CURRENT reads 9, which the test expects as the new collection's metadata transaction
            // id; any other key reads 0.
            override fun getTransactionTime(type: TransactionKey) = if (type == TransactionKey.CURRENT) 9L else 0L
            override fun insertTransaction(transactions: MutableMap<TransactionKey, Number>) = error("not used")
            override suspend fun getTransaction(type: TransactionKey): Long = error("not used")
            override fun deleteTransaction(type: TransactionKey) = error("not used")
        }
        val db = object : ImportExportRepository {
            override suspend fun <T> importDataset(onProgress: suspend () -> T): T = onProgress()
            override fun <T> exportDataset(params: () -> T): T = params()
        }
        val database = object : RoomDatabase() {
            override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper = error("not used")
            override fun createInvalidationTracker() = InvalidationTracker(this)
            override fun clearAllTables() = Unit
            override fun inTransaction() = false
        }
        val relay = PublishRelay.create<CollectionDatabaseChange>()
        val reported = relay.test()

        val added = CollectionUpdateDaoImpl(roomDao, transactions, db, CollectionDatabaseChangeRelayWrapper(relay, database))
            .addCollection("Trip", Date(5), false).blockingGet().get()

        assertEquals("Trip", added.name)
        assertEquals(9, added.metadataPart.transactionId)
        // single() requires exactly one report, so adding one collection must report it once,
        // under added.
        assertEquals(setOf(added.uuid), reported.values().single().collections.added)
    }
}
