/*
 * A stateless singleton that wraps a SyncChanges value unchanged in a
 * DbProcessDigestResponseFetchItemsCompleteEvent.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent

object ServerWantItemToSyncEvent : (SyncChanges) -> WebSyncEvent {
    override fun invoke(t: SyncChanges): WebSyncEvent =
            t.toWebSyncResult()

    private fun SyncChanges.toWebSyncResult(): WebSyncEvent =
            WebSyncEvent.DbProcessDigestResponseFetchItemsCompleteEvent(this)
}
