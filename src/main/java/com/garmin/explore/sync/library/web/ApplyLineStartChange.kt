/*
 * Applies the summary part of a sync line through the adapter, passing null when there is no
 * update.
 */
package com.garmin.explore.sync.library.web

 class ApplyLineStartChange(
     private val adapter: CollectionDatabaseSyncAdapter,
     private val update: SyncLine?,
     private val transactionId: Int
 ) {
     fun applyLineStartChange(dbInput: LineDataPair) = adapter.updateWithSyncPart(dbInput,update?.summary , transactionId )
 }
