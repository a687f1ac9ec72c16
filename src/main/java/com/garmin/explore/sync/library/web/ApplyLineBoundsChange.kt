/*
 * Applies the display part of a sync line through the adapter, passing null when there is no
 * update.
 */
package com.garmin.explore.sync.library.web

class ApplyLineBoundsChange(
    private val adapter: CollectionDatabaseSyncAdapter,
    private val update: SyncLine?,
    private val transactionId: Int
){
    fun applyLineBoundsChange(dbInput: LineDataPair) = adapter.updateWithSyncPart(dbInput,update?.display ,transactionId)
}
