package com.garmin.explore.database.inreach.messages.tables

/**
 * Table and column names of the inReach transaction values.
 */
object InReachTransactions {
    const val TableName = "inReach_transaction"
    const val TransactionKeyName = "key"
    const val TransactionValue = "value"
    const val Hash = "hash"
}
