/*
 * Returns a SingleSource so it can serve as a flatMap step, as SendIWantChunkRequest uses it. The
 * processor's write Single replaces a data response, and any other event becomes a one-value
 * Single.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.Single
import io.reactivex.SingleSource

/** Writes received web data to the database; any other result is passed on unchanged. */
internal class WebCallDbWriteMapper(
        private val processor: LibrarySyncServiceProcessor,
        private val action: WebSyncAction.RequestWebDataAndWriteToDb
) : (WebSyncEvent) -> SingleSource<WebSyncEvent> {

    /**
     * Only WebRequestWebDataResponseEvent triggers a write, which gets its syncDataList and the
     * action's appMaxTransactionId. An HTTP error event skips the database.
     */
    override fun invoke(webDataResult: WebSyncEvent): SingleSource<WebSyncEvent> =
            when (webDataResult) {
                is WebSyncEvent.WebRequestWebDataResponseEvent -> processor.writeWebDataToDb(webDataResult.syncDataList, action.appMaxTransactionId)
                else -> Single.just(webDataResult)
            }
}
