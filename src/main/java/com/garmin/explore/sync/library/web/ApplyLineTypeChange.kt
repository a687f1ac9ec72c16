/*
 * Applies the sportData part of a sync line through the adapter, passing null when there is no
 * update.
 */
package com.garmin.explore.sync.library.web

class ApplyLineTypeChange(
    private val adapter: CollectionDatabaseSyncAdapter,
    private val update: SyncLine?,
    private val transactionId: Int
){
    fun applyLineTypeChange(dbInput: LineDataPair) = adapter.updateWithSyncPart(dbInput,update?.sportData,transactionId)
}
