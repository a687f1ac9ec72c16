package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal class HaveResponseTransformer(
        private val action: WebSyncAction.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : SingleTransformer<HttpClientResponse<WebDigestModel>, WebSyncEvent> {
    /**
     * onErrorReturn comes after map, so upstream failures and exceptions thrown while mapping or
     * logging both become a SyncErrorMapper event.
     */
    override fun apply(upstream: Single<HttpClientResponse<WebDigestModel>>): SingleSource<WebSyncEvent> =
        upstream
                .map(FunctionMapper(HaveResponseMapper(action, processor)))
                .onErrorReturn(SyncErrorMapper)
}
