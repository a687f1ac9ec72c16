/*
 * Stores a Long value under a TransactionKey, along with a hash that defaults to an empty string
 * when the caller omits it.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.garmin.sync.TransactionKey

@Entity(tableName = InReachTransactions.TableName)
data class InReachTransactionEntity(
    @ColumnInfo(name = InReachTransactions.TransactionKeyName)
    val key: TransactionKey,

    @ColumnInfo(name =  InReachTransactions.TransactionValue)
    val value: Long,

    @ColumnInfo(name = InReachTransactions.Hash)
    val hash: String = "") {
    companion object
}
