/*
 * A stateless singleton that wraps the given SyncTransactionIds unchanged in a
 * DbPrepareForWebSyncResponseEvent. It has no failure path.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent

object SyncTransactionIdsToSyncEvent : (SyncTransactionIds) -> WebSyncEvent {
    override fun invoke(t: SyncTransactionIds): WebSyncEvent =
            t.toTransactionIdsResult()

    private fun SyncTransactionIds.toTransactionIdsResult(): WebSyncEvent =
            WebSyncEvent.DbPrepareForWebSyncResponseEvent(this)
}
