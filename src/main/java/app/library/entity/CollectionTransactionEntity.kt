/*
 * Pairs a sync transaction key with a long value.
 */
package app.library.entity

import com.garmin.sync.TransactionKey

data class CollectionTransactionEntity(
    val key: TransactionKey,
    val value: Long
)
