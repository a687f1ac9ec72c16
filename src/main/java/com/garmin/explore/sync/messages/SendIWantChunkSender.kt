/*
 * Sends one slice of a line-item request to the server, wrapping the slice in SyncItems.LineItems
 * that keep the line type of the whole chunk.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.Single

internal class SendIWantChunkSender(
    private val chunked: SyncItems,
    private val processor: InReachWebSyncServiceProcessor,
    private val action: WebSyncAction.RequestWebDataAndWriteToDb
) : (List<Any>) -> Single<WebSyncEvent> {
    override fun invoke(list: List<Any>): Single<WebSyncEvent> {
        // chunked must be SyncItems.LineItems, otherwise the cast throws ClassCastException.
        val subChunk = SyncItems.LineItems(list, (chunked as SyncItems.LineItems).lineType)
        return processor.sendIWantTheseFromServerChuncked(subChunk, action.appMaxTransactionId, action.syncUrlAndToken)
    }
}
