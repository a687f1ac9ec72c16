/*
 * Handles one chunk at a time. It rebuilds LineItems from the chunk with the lineType of
 * thisChunked, asks the processor for that data from the action's sync URL, then flat-maps the
 * resulting event through WebCallDbWriteMapper.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.Single

/** Requests one chunk of wanted items and writes the returned web data to the database. */
internal class SendIWantChunkRequest(
        private val thisChunked: SyncItems,
        private val processor: LibrarySyncServiceProcessor,
        private val action: WebSyncAction.RequestWebDataAndWriteToDb
) : (List<Any>) -> Single<WebSyncEvent> {

    /**
     * thisChunked must be SyncItems.LineItems, or the cast throws. Only its lineType is reused,
     * while the items come from the chunk argument.
     */
    private fun sendChunkedRequest(its: List<Any>): Single<WebSyncEvent> =
            SyncItems.LineItems(its, (thisChunked as SyncItems.LineItems).lineType)
                    .sendIWantRequest()
                    .writeWebDataToDb()

    private fun SyncItems.LineItems.sendIWantRequest(): Single<WebSyncEvent> =
            processor.webIWantTheseFromServerChunked(this, action.syncUrlAndToken.syncUrl)

    /**
     * flatMap runs only after the request Single succeeds. An error passes straight through, since
     * no fallback is added here.
     */
    private fun Single<WebSyncEvent>.writeWebDataToDb(): Single<WebSyncEvent> =
            this.flatMap(FunctionMapper(WebCallDbWriteMapper(processor, action)))

    override fun invoke(p1: List<Any>): Single<WebSyncEvent> {
        return sendChunkedRequest(p1)
    }
}
