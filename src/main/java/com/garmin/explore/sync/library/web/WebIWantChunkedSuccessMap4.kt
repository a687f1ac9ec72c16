package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class WebIWantChunkedSuccessMap4(val syncDigestResponse: SyncItems) : SingleTransformer<HttpClientResponse<*>, WebSyncEvent> {
    /**
     * Every call builds a response mapper bound to this digest's line type; errors become
     * SyncErrorMapper's ErrorEvent.
     */
    override fun apply(upstream: Single<HttpClientResponse<*>>): SingleSource<WebSyncEvent> =
        upstream
            .map(WebIWantChunkedSuccessMap4Response(syncDigestResponse)::invoke)
            .onErrorReturn(SyncErrorMapper)
}
