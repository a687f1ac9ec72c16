/*
 * Applies the stats part of a sync line through the adapter, passing null when there is no update.
 */
package com.garmin.explore.sync.library.web

 class ApplyLineEndChange(
     private val adapter: CollectionDatabaseSyncAdapter,
     private val update: SyncLine?,
     private val transactionId: Int
 ) {
     fun applyLineEndChange(dbInput: LineDataPair) = adapter.updateWithSyncPart(dbInput,update?.stats , transactionId )

 }
