/*
 * Turns a single HTTP response into a web sync event for Rx chains, with success bodies converted
 * to collection payload data by WebIWantChunkedSuccessMap2Response.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Holds no state. apply creates one new response mapper each time it runs.
 */
class WebIWantChunkedSuccessMap2 : SingleTransformer<HttpClientResponse<*>, WebSyncEvent> {
    /**
     * Each response maps through WebIWantChunkedSuccessMap2Response; upstream errors become
     * SyncErrorMapper's ErrorEvent.
     */
    override fun apply(upstream: Single<HttpClientResponse<*>>): SingleSource<WebSyncEvent> =
        upstream
            .map(WebIWantChunkedSuccessMap2Response()::invoke)
            .onErrorReturn(SyncErrorMapper)
}
