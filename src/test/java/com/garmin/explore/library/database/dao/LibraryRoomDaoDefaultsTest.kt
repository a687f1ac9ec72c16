/*
 * Checks the batching, summing and key-advancing rules of three DAO implementations against object
 * implementations of their Room interfaces. Each one records batch sizes or keeps rows in a map,
 * and the methods a path must not reach throw.
 */
package com.garmin.explore.library.database.dao

import app.library.entity.CollectionTransactionEntity
import app.library.entity.SyncEventEntity
import com.garmin.sync.TransactionKey
import io.reactivex.Completable
import io.reactivex.Single
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The rules the library database's Room DAOs run in their transactions: synced uuids are deleted
 * in batches of 50, counted in batches of 50 and summed, and advancing a transaction key stores 1
 * when the key has no row yet.
 */
class LibraryRoomDaoDefaultsTest {

    @Test
    fun markSyncedDeletesInBatchesOfFifty() {
        val batches = mutableListOf<Int>()
        val dao = object : CollectionUuidDaoImpl.RoomCollectionUuidDao {
            override fun deleteBatch(uuids: List<UUID>) { batches += uuids.size }
            override fun observePendingSync(): Single<List<SyncEventEntity>> = error("not used")
        }

        CollectionUuidDaoImpl(dao).markSynced(List(120) { UUID.randomUUID() })
        // markSynced can also be called on the Room DAO itself. Its three uuids fit one batch,
        // recorded after the 50, 50 and 20 from the 120-uuid call.
        dao.markSynced(List(3) { UUID.randomUUID() })

        assertEquals(listOf(50, 50, 20, 3), batches)
    }

    @Test
    fun countsRunInBatchesOfFiftyAndAreSummed() {
        val batches = mutableListOf<Int>()
        val dao = object : ChunkedCountDaoImpl.RoomCountDao {
            // Returning one less than the batch size shows in the total that every batch is
            // counted: 49 + 49 + 19 = 117 for 120 uuids.
            override fun countLinesBatch(uuids: List<UUID>, accountId: Long): Int { batches += uuids.size; return uuids.size - 1 }
            override fun countDeletesBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
            override fun countPointsBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
            override fun countCollectionsBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
            override fun countSymbolsBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
            override fun countTransactionsBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
            override fun countCoordinatesBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
            override fun countWaypointsBatch(uuids: List<UUID>, accountId: Long): Int = error("not used")
        }
        val counts = ChunkedCountDaoImpl(dao)

        // An empty list yields 0 without calling the DAO, since the recorded batches hold only the
        // three from the next call.
        assertEquals(0, counts.countLines(emptyList(), 0L))
        assertEquals(49 + 49 + 19, counts.countLines(List(120) { UUID.randomUUID() }, 0L))
        assertEquals(listOf(50, 50, 20), batches)
    }

    @Test
    fun advancingAMissingKeyStoresOne() {
        val rows = mutableMapOf<TransactionKey, Long>()
        val dao = object : CollectionTransactionDaoImpl.TransactionRoomDao {
            // Acts like an UPDATE: it bumps an existing row and returns the number of rows
            // changed, which is 1 after incrementing and 0 when the key is missing.
            override fun countTransactions(key: TransactionKey): Int =
                rows[key]?.let { rows[key] = it + 1; 1 } ?: 0
            override fun insertTransaction(entity: CollectionTransactionEntity) { rows[entity.key] = entity.value }
            override fun getTransaction(key: TransactionKey) = rows[key]?.let { CollectionTransactionEntity(key, it) }
            override suspend fun getTransactionSuspend(key: TransactionKey) = getTransaction(key)
            override fun queryTransactionIds(vararg keys: TransactionKey) = keys.mapNotNull { getTransaction(it) }
            override fun insertTransactions(entities: List<CollectionTransactionEntity>): Completable = error("not used")
        }
        val transactions = CollectionTransactionDaoImpl(dao)

        assertEquals(0L, transactions.getTransactionTime(TransactionKey.CURRENT))
        // The first call finds no row (count 0), so 1 is inserted. The second call bumps that row
        // to 2, which both reads below return.
        transactions.deleteTransaction(TransactionKey.CURRENT)
        transactions.deleteTransaction(TransactionKey.CURRENT)

        assertEquals(2L, transactions.getTransactionTime(TransactionKey.CURRENT))
        assertEquals(mapOf(TransactionKey.CURRENT to 2L), transactions.getTransactions(TransactionKey.CURRENT))
    }
}
