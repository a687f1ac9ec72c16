package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3

/**
 * Stateless; passes the changes unchanged into the fetch-items-complete event.
 */
object ServerWantItemToSyncEvent : (SyncChanges) -> SyncEvent3 {
    override fun invoke(t: SyncChanges): SyncEvent3 =
            t.toWebSyncResult()

    private fun SyncChanges.toWebSyncResult(): SyncEvent3 =
            SyncEvent3.DbProcessDigestResponseFetchItemsCompleteEvent(this)
}
