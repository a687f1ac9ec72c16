package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent

/**
 * Stateless; passes the changes unchanged into the fetch-items-complete event.
 */
object ServerWantItemToSyncEvent : (SyncChanges) -> SyncEvent {
    override fun invoke(t: SyncChanges): SyncEvent =
            t.toWebSyncResult()

    private fun SyncChanges.toWebSyncResult(): SyncEvent =
            SyncEvent.DbProcessDigestResponseFetchItemsCompleteEvent(this)
}
