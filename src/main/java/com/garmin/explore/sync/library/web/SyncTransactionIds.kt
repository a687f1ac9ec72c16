/*
 * Groups web and app ID bounds with a transaction hash; each max defaults to its min minus one, so
 * default ranges are empty.
 */
package com.garmin.explore.sync.library.web

/**
 * Represents associated IDs of a sync transaction
 */
data class SyncTransactionIds(
    val webMin: Long = 0L,
    val webMax: Long = webMin - 1,
    val appMin: Long = 0L,
    val appMax: Long = appMin - 1,
    val transactionHash: String = ""
) {
    val appRange = LongRange(appMin, appMax)
    val webRange = LongRange(webMin, webMax)
}
