package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3

/**
 * Stateless; the transaction ids go unchanged into DbPrepareForWebSyncResponseEvent.
 */
object SyncTransactionIdsToSyncEvent : (SyncTransactionIds) -> SyncEvent3 {
    override fun invoke(t: SyncTransactionIds): SyncEvent3 =
            t.toTransactionIdsResult()

    private fun SyncTransactionIds.toTransactionIdsResult(): SyncEvent3 =
            SyncEvent3.DbPrepareForWebSyncResponseEvent(this)
}
