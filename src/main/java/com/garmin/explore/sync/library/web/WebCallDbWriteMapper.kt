package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncAction
import com.garmin.explore.sync.websync.SyncEvent
import sf.Single
import sf.SingleSource

/** Writes received web data to the database; any other result is passed on unchanged. */
internal class WebCallDbWriteMapper(
        private val processor: LibrarySyncServiceProcessor,
        private val action: SyncAction.RequestWebDataAndWriteToDb
) : (SyncEvent) -> SingleSource<SyncEvent> {

    /**
     * Only a web-data response is written, with action.appMaxTransactionId. Any other event,
     * including errors, skips the database and passes through.
     */
    override fun invoke(webDataResult: SyncEvent): SingleSource<SyncEvent> =
            when (webDataResult) {
                is SyncEvent.WebRequestWebDataResponseEvent -> processor.writeWebDataToDb(webDataResult.syncDataList, action.appMaxTransactionId)
                else -> Single.just(webDataResult)
            }
}
