package com.garmin.explore.sync.messages

import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.SyncEvent3
import io.reactivex.Single

internal class SendIWantChunkSender(
    private val chunked: SyncItems,
    private val processor: InReachWebSyncServiceProcessor,
    private val action: WebSyncAction.RequestWebDataAndWriteToDb
) : (List<Any>) -> Single<SyncEvent3> {
    override fun invoke(list: List<Any>): Single<SyncEvent3> {
        // chunked must be LineItems, or this throws ClassCastException. Each sub-list keeps the
        // line type of the whole chunk.
        val subChunk = SyncItems.LineItems(list, (chunked as SyncItems.LineItems).lineType)
        return processor.sendIWantTheseFromServerChuncked(subChunk, action.appMaxTransactionId, action.syncUrlAndToken)
    }
}
