/*
 * Keeps one counter row per TransactionKey, and the WEB row also stores a hash. Reads treat a
 * missing row as the value 0. The increment path returns the old value and saves the old value
 * plus one. ensureTransactionRecord seeds a missing key with 1. updateTransactionHashes writes
 * every supplied key in one bulk insert, and only the WEB row gets the hash.
 */
package com.garmin.explore.database.inreach.messages.dao

import com.garmin.explore.database.inreach.messages.tables.InReachTransactionEntity
import com.garmin.sync.TransactionKey

class InReachTransactionDao(
    private val roomDao: InReachTransactionRoomDao,
) {

    interface InReachTransactionRoomDao {
        fun insertTransactions(newTransactions: List<InReachTransactionEntity>)

        fun getTransactions(vararg transactionKey: TransactionKey): List<InReachTransactionEntity>

        fun countTransactions(transactionKey: TransactionKey): Int

        fun findTransaction(transactionKey: TransactionKey): InReachTransactionEntity?

        suspend fun getTransaction(transactionKey: TransactionKey): InReachTransactionEntity?

        suspend fun getAndIncrementTransactionId(transactionKey: TransactionKey): Long {
            // With no stored row, this saves 1 and returns 0. With value 7, it saves 8 and returns
            // 7.
            val result = getTransaction(transactionKey)?.value ?: 0L
            saveTransaction(
                InReachTransactionEntity(
                    key = transactionKey, value = 1 + result
                )
            )
            return result
        }

        suspend fun saveTransaction(newTransactions: InReachTransactionEntity)

        fun insertTransaction(messageSync: InReachTransactionEntity)

    }

    /**
     * Falls back to an empty string when the lookup yields no hash.
     */
    fun getTransactionHash(): String {
        return roomDao.findTransaction(
            transactionKey = TransactionKey.WEB
        )?.hash ?: ""
    }

    /**
     * Keys with no stored row are absent from the map. If rows repeat a key, associate keeps the
     * last one.
     */
    fun getTransactionIds(vararg transactionKey: TransactionKey): Map<TransactionKey, Long> =
        roomDao.getTransactions(*transactionKey)
            .associate { it.key to it.value }

    /**
     * Returns 0 for a key with no row.
     */
    suspend fun getTransactionId(transactionKey: TransactionKey): Long {
        return roomDao.getTransaction(transactionKey)?.value ?: 0L
    }

    suspend fun getAndIncrementTransactionId(transactionKey: TransactionKey): Long {
        return roomDao.getAndIncrementTransactionId(
            transactionKey = transactionKey
        )
    }

    /**
     * Inserts value 1 only when the key has no row, and leaves an existing row untouched. Before
     * this runs, getTransactionId reports 0 for the key.
     */
    fun ensureTransactionRecord(transactionKey: TransactionKey) {
        val count = roomDao.countTransactions(
            transactionKey = transactionKey
        )
        if (count == 0) {
            roomDao.insertTransaction(
                InReachTransactionEntity(
                    key = transactionKey,
                    value = 1,
                )
            )
        }
    }

    fun updateTransactionHashes(
        keyToValue: Map<TransactionKey, Number>, currentTransactionHash: String
    ) {
        // getValue throws NoSuchElementException if keyToValue has no WEB entry. toLong truncates
        // fractional numbers, so 3.9 is stored as 3.
        val unitData = InReachTransactionEntity(
            key = TransactionKey.WEB,
            value = keyToValue.getValue(TransactionKey.WEB).toLong(),
            hash = currentTransactionHash,
        )

        // Rows for the other keys are built without passing a hash.
        val otherData = keyToValue.filter {
            it.key != TransactionKey.WEB
        }.map {
            InReachTransactionEntity(
                key = it.key,
                value = it.value.toLong(),
            )
        }

        // Writes all rows in one insertTransactions call, with the WEB row last.
        roomDao.insertTransactions(otherData + listOf(unitData))
    }
}
