package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.websync.SyncAction
import com.garmin.explore.sync.websync.SyncEvent
import com.garmin.network.HttpClientResponse
import sf.Single
import sf.SingleSource
import sf.SingleTransformer

internal class HaveResponseTransformer(
        private val action: SyncAction.WebRequestWebDigest,
        private val processor: LibrarySyncServiceProcessor
) : SingleTransformer<HttpClientResponse<WebDigestModel>, SyncEvent> {
    /**
     * onErrorReturn comes after map, so upstream failures and exceptions thrown while mapping or
     * saving both become a SyncErrorMapper event.
     */
    override fun apply(upstream: Single<HttpClientResponse<WebDigestModel>>): SingleSource<SyncEvent> =
        upstream
                .map(FunctionMapper(HaveResponseMapper(action, processor)))
                .onErrorReturn(SyncErrorMapper)
}
