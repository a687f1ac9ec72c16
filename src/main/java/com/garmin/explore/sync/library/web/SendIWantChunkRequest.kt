package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncAction
import com.garmin.explore.sync.websync.SyncEvent
import sf.Single

/** Requests one chunk of wanted items and writes the returned web data to the database. */
internal class SendIWantChunkRequest(
        private val thisChunked: WantedItems,
        private val processor: LibrarySyncServiceProcessor,
        private val action: SyncAction.RequestWebDataAndWriteToDb
) : (List<Item>) -> Single<SyncEvent> {

    /**
     * Rebuilds LineItems holding only this chunk but keeping the lineType of thisChunked. The cast
     * throws ClassCastException unless thisChunked is LineItems.
     */
    private fun sendChunkedRequest(its: List<Item>): Single<SyncEvent> =
            WantedItems.LineItems(its, (thisChunked as WantedItems.LineItems).lineType)
                    .sendIWantRequest()
                    .writeWebDataToDb()

    private fun WantedItems.LineItems.sendIWantRequest(): Single<SyncEvent> =
            processor.sendIWantRequest(this, action.syncUrlAndToken.url)

    /**
     * The database write starts only after the request emits, so each chunk's Single ends with the
     * write result.
     */
    private fun Single<SyncEvent>.writeWebDataToDb(): Single<SyncEvent> =
            this.flatMap(FunctionMapper(WebCallDbWriteMapper(processor, action)))

    override fun invoke(p1: List<Item>): Single<SyncEvent> {
        return sendChunkedRequest(p1)
    }
}
