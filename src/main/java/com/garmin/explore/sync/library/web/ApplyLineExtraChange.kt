/*
 * Applies the tracking part of a sync line through the adapter, passing null when there is no
 * update.
 */
package com.garmin.explore.sync.library.web

 class ApplyLineExtraChange(
    private val adapter: CollectionDatabaseSyncAdapter,
    private val update: SyncLine?,
    private val transactionId: Int
) {
    fun applyLineExtraChange(dbInput: LineDataPair) = adapter.updateWithSyncPart(dbInput,update?.tracking,transactionId)
}
