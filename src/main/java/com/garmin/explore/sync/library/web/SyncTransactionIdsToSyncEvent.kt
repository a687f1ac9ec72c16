package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent

/**
 * Stateless; the transaction ids go unchanged into DbPrepareForWebSyncResponseEvent.
 */
object SyncTransactionIdsToSyncEvent : (SyncTransactionIds) -> SyncEvent {
    override fun invoke(t: SyncTransactionIds): SyncEvent =
            t.toTransactionIdsResult()

    private fun SyncTransactionIds.toTransactionIdsResult(): SyncEvent =
            SyncEvent.DbPrepareForWebSyncResponseEvent(this)
}
