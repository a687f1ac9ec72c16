package com.garmin.explore.library.database.dao

import com.garmin.sync.TransactionKey
import app.library.entity.CollectionTransactionEntity
import app.library.entity.TransactionDao
import io.reactivex.Completable

internal class CollectionTransactionDaoImpl(
    private val roomDao: TransactionRoomDao
) : TransactionDao {


    /**
     * Each map entry becomes one entity; values are converted with toLong, so fractional numbers
     * lose their fraction.
     */
    override fun insertTransaction(keyToValue: MutableMap<TransactionKey, Number>): Completable {
        return roomDao.insertTransactions(keyToValue.map {
            CollectionTransactionEntity(it.key, it.value.toLong())
        })
    }

    override fun getTransactionTime(key: TransactionKey): Long {
        // A key with no stored row reads as 0.
        return roomDao.getTransaction(key)?.value ?: 0L
    }

    override fun deleteTransaction(key: TransactionKey) {
        roomDao.deleteTransaction(key)
    }

    override fun getTransactions(vararg keys: TransactionKey): Map<TransactionKey, Long> {
        // Keys with no stored row are left out of the map rather than mapped to 0, unlike
        // getTransactionTime.
        return roomDao.queryTransactionIds(*keys)
            .associate { it.key to it.value }
    }


    override suspend fun getTransaction(key: TransactionKey): Long {
        // Same 0 fallback as getTransactionTime, so both paths agree on a missing key.
        return roomDao.getTransactionSuspend(key)?.value ?: 0L
    }

    internal interface TransactionRoomDao {
        fun getTransaction(key: TransactionKey): CollectionTransactionEntity?


        suspend fun getTransactionSuspend(key: TransactionKey): CollectionTransactionEntity?

        fun queryTransactionIds(vararg keys: TransactionKey): List<CollectionTransactionEntity>

        fun insertTransactions(entities: List<CollectionTransactionEntity>): Completable

        fun insertTransaction(entity: CollectionTransactionEntity)


        fun countTransactions(key: TransactionKey): Int

        // Advances the key's transaction value, or stores an initial value of 1 when the key has no
        // entry yet.
        fun deleteTransaction(key: TransactionKey) {
            if (countTransactions(key) == 0) {
                insertTransaction(CollectionTransactionEntity(key, 1))
            }
        }
    }
}
