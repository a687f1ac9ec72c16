/*
 * Builds a Single chain that turns a digest-response HTTP result into a WebSyncEvent through
 * CollectionPartMapper.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

class CollectionPartTransformer : SingleTransformer<HttpClientResponse<WebDigestResponseModel>, WebSyncEvent> {
    /**
     * The fallback comes after map. So a failed request and an exception inside the mapper both
     * reach subscribers as the SyncErrorMapper event, not as an error.
     */
    override fun apply(upstream: Single<HttpClientResponse<WebDigestResponseModel>>): SingleSource<WebSyncEvent> =
            upstream
                    .map(FunctionMapper(CollectionPartMapper()))
                    .onErrorReturn(SyncErrorMapper)

}
