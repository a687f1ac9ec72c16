/*
 * Keeps a Long value per TransactionKey, read blocking or suspending.
 */
package app.library.entity

import com.garmin.sync.TransactionKey
import io.reactivex.Completable

interface TransactionDao {
    /**
     * Maps each requested key to its stored value.
     */
    fun getTransactions(vararg types: TransactionKey): Map<TransactionKey, Long>

    fun getTransactionTime(type: TransactionKey): Long

    /**
     * Writes a batch of key values, given as Numbers, as one Completable.
     */
    fun insertTransaction(transactions: MutableMap<TransactionKey, Number>): Completable

    suspend fun getTransaction(type: TransactionKey): Long

    fun deleteTransaction(type: TransactionKey)
}
