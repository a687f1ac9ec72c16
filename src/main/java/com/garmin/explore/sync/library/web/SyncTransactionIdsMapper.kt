/*
 * Maps the WEB, APP_FOR_WEB and CURRENT ids to webMin, appMin and appMax. A missing key gives 0,
 * so an empty map yields all zeros.
 */
package com.garmin.explore.sync.library.web

import com.garmin.sync.TransactionKey

object SyncTransactionIdsMapper {
    // webMax and transactionHash keep their default values
    fun toSyncTransactionIds(transactionIdMap: Map<TransactionKey, Long>) =
        SyncTransactionIds(
            webMin = transactionIdMap.get(TransactionKey.WEB) ?: 0,
            appMin = transactionIdMap.get(TransactionKey.APP_FOR_WEB) ?: 0,
            appMax = transactionIdMap.get(TransactionKey.CURRENT) ?: 0
        )
}
