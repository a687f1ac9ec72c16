package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.SyncEvent3
import io.reactivex.Single
import io.reactivex.SingleSource

/** Writes received web data to the database; any other result is passed on unchanged. */
internal class WebCallDbWriteMapper(
        private val processor: LibrarySyncServiceProcessor,
        private val action: WebSyncAction.RequestWebDataAndWriteToDb
) : (SyncEvent3) -> SingleSource<SyncEvent3> {

    /**
     * Only a web-data response is written, with action.appMaxTransactionId. Any other event,
     * including errors, skips the database and passes through.
     */
    override fun invoke(webDataResult: SyncEvent3): SingleSource<SyncEvent3> =
            when (webDataResult) {
                is SyncEvent3.WebRequestWebDataResponseEvent -> processor.writeWebDataToDb(webDataResult.syncDataList, action.appMaxTransactionId)
                else -> Single.just(webDataResult)
            }
}
