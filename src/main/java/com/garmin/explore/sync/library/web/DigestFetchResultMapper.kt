/*
 * Wraps fetched items and the transaction id into a collection-list sync input. The digest must be
 * CollectionListUpdates, or the cast throws.
 */
package com.garmin.explore.sync.library.web

class DigestFetchResultMapper(
    private val transactionId: Long,
    private val digest: SyncUpdates,
) {
    fun toDigestFetchResult(it: List<Any>) =
        CollectionDatabaseSyncAdapter.SyncInput.CollectionListInput(
            transactionId,
            digest as SyncUpdates.CollectionListUpdates,
            it
        )
}
