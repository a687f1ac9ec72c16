/*
 * Runs LineFlagsMapper, built from the given digest, as the map step of a Single. A request
 * failure or a cast failure in that mapper comes out as the SyncErrorMapper event.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class LineFlagsTransformer(
        private val digest: SyncUpdates
) : SingleTransformer<HttpClientResponse<WebDigestResponseModel>, WebSyncEvent> {
    override fun apply(upstream: Single<HttpClientResponse<WebDigestResponseModel>>): SingleSource<WebSyncEvent> =
            upstream
                    .map(FunctionMapper(LineFlagsMapper(digest)))
                    .onErrorReturn(SyncErrorMapper)
}
